package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

/** A comment row of the old reply list; {@code parentFeedItem} is the content it was written on. */
public class CommentItemModel implements BaseItemModel {
    public Comment mComment;
    public FeedItem parentFeedItem;

    public CommentItemModel(Comment comment) {
        mComment = comment;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel other) {
        return other.getClass() == getClass() && Comment.isSame(mComment, ((CommentItemModel) other).mComment);
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel other) {
        return areItemsTheSame(other) && mComment.isLike == ((CommentItemModel) other).mComment.isLike
                && mComment.likeCount == ((CommentItemModel) other).mComment.likeCount;
    }
}
