/*
 * Binds the single trailing row of a series list. Its item type carries no data, and
 * areItemsTheSame matches any two instances, so a list refresh keeps the row in place. A tap logs
 * the click event with the page's entrance, then opens the all-series page for that entrance type.
 */
package com.pt.leo.ui.itemview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.feed.item.ListItem;
import app.navigation.NavigationHelper;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/**
 * the "all series" row at the end of a series list: a tap opens every series
 */
public class RelatedVideosMoreItemBinder extends ItemBinder<RelatedVideosMoreItemBinder.RelatedVideosMoreItem, BinderViewHolder> {

    /** the row's item (one per list) */
    public static class RelatedVideosMoreItem implements ListItem {
        @Override
        public boolean areItemsTheSame(@NonNull ListItem other) {
            // Any instance matches any other, so a list holding two of them would treat them as
            // one item.
            return other instanceof RelatedVideosMoreItem;
        }
    }

    public final BaseViewModel viewModel;

    public RelatedVideosMoreItemBinder(BaseViewModel viewModel) {
        super(RelatedVideosMoreItem.class);
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent) {
        return new BinderViewHolder(inflate(R.layout.item_related_videos_more, parent));
    }

    @Override
    public void bind(@NonNull RelatedVideosMoreItem item, @NonNull BinderViewHolder holder) {
        holder.itemView.setOnClickListener(v -> {
            Analytics.logEventWithEntrance(v.getContext(), "related_video_view_all_series_click", viewModel);
            NavigationHelper.openAllRelatedVideos(v.getContext(), viewModel.getEntranceType());
        });
    }
}
