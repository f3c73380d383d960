/*
 * Sizes related-video covers from this variant's dimension resources and takes the page source
 * from the view model, leaving the rest to RelatedVideoItemViewHolder.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import app.quickreply.BaseViewModel;

import com.pt.leo.R;

public class AllRelatedVideoItemViewHolder extends RelatedVideoItemViewHolder {

    public AllRelatedVideoItemViewHolder(View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
    }

    @Override
    public int getCoverHeight() {
        // Both cover sizes are read from resources on each call, in pixels.
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.all_related_video_cover_height);
    }

    @Override
    public int getCoverWidth() {
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.all_related_video_cover_width);
    }

    @Override
    public int getPageSource() {
        return viewModel.getPageSource();
    }
}
