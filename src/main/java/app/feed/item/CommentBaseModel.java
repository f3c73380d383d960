/*
 * A list row for a comment, matched by Comment.isSame and rebound when its like state, like count
 * or reply count changes.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

/** A comment row of a list; {@code feedItem} is the content it was written on, when known. */
public class CommentBaseModel implements ListItem {
    public Comment comment;
    public FeedItem feedItem;

    public CommentBaseModel(Comment comment) {
        this(comment, null);
    }

    public CommentBaseModel(Comment comment, FeedItem feedItem) {
        this.comment = comment;
        this.feedItem = feedItem;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof CommentBaseModel && Comment.isSame(comment, ((CommentBaseModel) other).comment);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        if (!areItemsTheSame(other)) return false;
        Comment o = ((CommentBaseModel) other).comment;
        // Only these three values are compared, so an edit to the comment's text or any other
        // field alone leaves the row as it is.
        return o.isLike == comment.isLike && o.likeCount == comment.likeCount && o.replyCount == comment.replyCount;
    }
}
