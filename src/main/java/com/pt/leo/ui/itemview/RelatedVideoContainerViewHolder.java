/*
 * Base class for series rows: the subclass supplies the list adapter, and this class adds an
 * optional header with a title and a more button. bindContainer unpacks RelatedVideos into
 * bindRelatedVideos. That method keeps the title and series id for onMoreClick overrides and
 * passes the videos to the horizontal list.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.data.RelatedVideos;

import java.util.List;

/**
 * a video series: its title, a "more" button, and its videos in a horizontal list
 */
public abstract class RelatedVideoContainerViewHolder extends SimpleHorizonListViewHolder {

    public String seriesId;
    public String title;
    public final TextView titleView;
    public final View moreView;

    public RelatedVideoContainerViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
        titleView = itemView.findViewById(R.id.title);
        moreView = itemView.findViewById(R.id.more);
        // A layout may lack the title view or the more view, so each is checked before use.
        if (moreView != null) {
            moreView.setOnClickListener(v -> onMoreClick());
        }
        // shouldShowHeader is called from this constructor, before a subclass's own fields are
        // initialized, so an override must not depend on them.
        if (titleView != null && !shouldShowHeader()) {
            titleView.setVisibility(View.GONE);
            if (moreView != null) moreView.setVisibility(View.GONE);
        }
    }

    public boolean shouldShowHeader() {
        return true;
    }

    /** the "more" button: open the whole series */
    public void onMoreClick() {
    }

    public void bindContainer(RelatedVideos data) {
        bindRelatedVideos(data.videoInfos, data.title, data.seriesId);
    }

    public void bindRelatedVideos(List<FeedItem> items, String title, String seriesId) {
        this.title = title;
        this.seriesId = seriesId;
        if (titleView != null) {
            titleView.setText(title);
        }
        bindItems(items);
    }
}
