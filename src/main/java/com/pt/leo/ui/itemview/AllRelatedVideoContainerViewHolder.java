/*
 * Sets up a related-video list whose adapter renders related-video items followed by an empty
 * bottom spacer. Its "more" action opens the related-videos screen, passing this holder's extra
 * title along with the inherited series id, title and entrance page source.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import app.navigation.NavigationHelper;
import app.feed.loader.MultiTypeAdapter;
import app.feed.binding.AllRelatedVideoItemBinder;
import app.feed.binding.BottomEmptyBinder;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;

public class AllRelatedVideoContainerViewHolder extends RelatedVideoContainerViewHolder{
    public final String mTitle;

    public AllRelatedVideoContainerViewHolder(View itemView, BaseViewModel viewModel, String title) {
        super(itemView, viewModel);
        this.mTitle = title;
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new AllRelatedVideoItemBinder(entrance));
        adapter.register(new BottomEmptyBinder(R.layout.item_bottom_empty_inside_view));
        return adapter;
    }

    @Override
    public void onMoreClick() {
        super.onMoreClick();
        // Opens the screen only after the superclass's own handling has run.
        NavigationHelper.openRelatedVideosWithTag(itemView.getContext(), seriesId, title, mTitle, entrance.getPageSource());
    }
}
