/*
 * A series row for search results. Its adapter holds the related-video cards and spacers drawn
 * from the empty-item layout, and its more button opens the series by id and title.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.feed.binding.BottomEmptyBinder;
import app.feed.binding.RelatedVideoAdapter;
import app.feed.loader.MultiTypeAdapter;
import app.navigation.NavigationHelper;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;


/**
 * a video series found by a search: its title, "view all", and its videos
 */
public class SearchRelatedVideoContainerViewHolder extends RelatedVideoContainerViewHolder {

    public SearchRelatedVideoContainerViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // entrance is already set when this runs, because the base constructor assigns it before
        // calling createAdapter.
        adapter.register(new RelatedVideoAdapter(entrance));
        adapter.register(new BottomEmptyBinder(R.layout.item_related_video_empty));
        return adapter;
    }

    @Override
    public void onMoreClick() {
        NavigationHelper.openRelatedVideosWithTag(itemView.getContext(), seriesId, title, null,
                entrance != null ? entrance.getEntranceType() : 0);
    }
}
