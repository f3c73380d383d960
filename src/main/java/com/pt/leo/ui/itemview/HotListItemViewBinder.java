/*
 * Binds a FeedItemViewModel to a hot-list row showing its rank, text, like count and cover. Taps
 * go to the CommentClickListener with the clicked view, the item and the adapter position. textOf
 * and coverOf read whichever content block the item has, checking the video block first, then
 * pictures, then the article.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.CommentClickListener;
import lib.recycler.binder.ItemBinder;

/** A hot-list row: the item's place, its cover, its text and its like count; a tap opens the item. */
public class HotListItemViewBinder extends ItemBinder<FeedItemViewModel, HotListItemViewBinder.HotListViewHolder> {

    public final CommentClickListener<FeedItem> clickListener;

    public HotListItemViewBinder(CommentClickListener<FeedItem> clickListener) {
        super(FeedItemViewModel.class);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public HotListViewHolder createViewHolder(ViewGroup parent) {
        return new HotListViewHolder(inflate(R.layout.item_hot_list, parent));
    }

    @Override
    public void bind(@NonNull FeedItemViewModel model, @NonNull HotListViewHolder holder) {
        FeedItem item = model.feedItem;
        // The rank is turned into text first, because a bare int passed to setText would be read
        // as a string resource id.
        holder.rank.setText(String.valueOf(item.rank));
        holder.title.setText(textOf(item));
        holder.count.setText(holder.itemView.getResources().getString(R.string.hot_list_like_count, item.likeCount));
        String cover = coverOf(item);
        // Articles, and pictures whose list is null or empty, have no cover and get an empty
        // string here.
        holder.cover.setImageURI(cover != null ? cover : "");
        // The position is read at tap time, not at bind time, so it stays right after rows above
        // it are inserted or removed.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    static String textOf(FeedItem item) {
        if (item.videoInfo != null) return item.videoInfo.desc;
        if (item.pictureInfo != null) return item.pictureInfo.desc;
        // An item with none of the three blocks gets an empty title. A video with a null desc
        // returns null rather than falling through to the other blocks.
        return item.articleInfo != null ? item.articleInfo.content : "";
    }

    static String coverOf(FeedItem item) {
        if (item.videoInfo != null) return item.videoInfo.coverUrl;
        // Only the first picture is used as the cover.
        if (item.pictureInfo != null && item.pictureInfo.pictures != null && !item.pictureInfo.pictures.isEmpty()) {
            return item.pictureInfo.pictures.get(0).url;
        }
        return null;
    }

    public static class HotListViewHolder extends BinderViewHolder {
        public final TextView rank;
        public final TextView title;
        public final TextView count;
        public final SimpleDraweeView cover;

        public HotListViewHolder(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
            cover = itemView.findViewById(R.id.cover);
        }
    }
}
