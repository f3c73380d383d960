/*
 * Shows the title row over the detail page's comments. accepts narrows the shared
 * DetailSectionItem type to DIVIDER items, and bind fills the title with the item's comment count.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.item.DetailSectionItem;

import com.pt.leo.R;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/** The title over the detail page's comments, with their count. */
public class FeedDetailDividerBinder extends ItemBinder<DetailSectionItem, FeedDetailDividerBinder.Holder> {

    public FeedDetailDividerBinder() {
        super(DetailSectionItem.class);
    }

    @Override
    public boolean accepts(Object item) {
        // The section check keeps HEADER and other DetailSectionItems from being drawn by this
        // binder.
        return item instanceof DetailSectionItem && ((DetailSectionItem) item).section == DetailSectionItem.DIVIDER;
    }

    @NonNull
    @Override
    public Holder createViewHolder(ViewGroup parent) {
        return new Holder(inflate(R.layout.item_feed_detail_divider, parent));
    }

    @Override
    public void bind(@NonNull DetailSectionItem item, @NonNull Holder holder) {
        // The count goes into the format string's argument. For example, commentCount 12 yields
        // the title with 12 filled in.
        holder.title.setText(holder.itemView.getResources().getString(R.string.feed_detail_comment_title, item.commentCount));
    }

    public static class Holder extends BinderViewHolder {
        final TextView title;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.comment_count);
        }
    }
}
