/*
 * Binds a user's comment items: the comment's text above a short text of the post it belongs to. A
 * tap opens that post's detail page and passes along the comment's id.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.navigation.NavigationHelper;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.FeedItemCommentItem;

import io.reactivex.disposables.CompositeDisposable;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/** A comment the user wrote, over the post it is on; a tap opens the post at that comment. */
public class UserInfoCommentListItemViewBinder extends ItemBinder<FeedItemCommentItem, UserInfoCommentListItemViewBinder.VH> {
    public final CompositeDisposable disposables;

    public UserInfoCommentListItemViewBinder(CompositeDisposable disposables) {
        super(FeedItemCommentItem.class);
        this.disposables = disposables;
    }

    @NonNull
    @Override
    public VH createViewHolder(ViewGroup parent) {
        return new VH(inflate(R.layout.item_user_comment, parent));
    }

    @Override
    public void bind(@NonNull FeedItemCommentItem item, @NonNull VH holder) {
        holder.comment.setText(item.comment.getContent());
        holder.content.setText(describe(item.content));
        // The click opens the post held by the item and passes the comment's id with it.
        holder.itemView.setOnClickListener(v ->
                NavigationHelper.openFeedDetailWithTopId(v.getContext(), item.content, item.comment.id));
    }

    /**
     * Picks one text by post kind, checked in order: a video's description, then a picture's
     * description, then an article's content. With none of the three the text is an empty string.
     * Example: a post with both videoInfo and pictureInfo shows videoInfo.desc.
     */
    private static String describe(FeedItem item) {
        if (item.videoInfo != null) return item.videoInfo.desc;
        if (item.pictureInfo != null) return item.pictureInfo.desc;
        return item.articleInfo != null ? item.articleInfo.content : "";
    }

    public static class VH extends BinderViewHolder {
        final TextView comment;
        final TextView content;

        VH(@NonNull View itemView) {
            super(itemView);
            comment = itemView.findViewById(R.id.comment_text);
            content = itemView.findViewById(R.id.content_text);
        }
    }
}
