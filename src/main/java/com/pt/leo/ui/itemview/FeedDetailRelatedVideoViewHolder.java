package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.feed.item.RelatedVideosContainer;
import app.livedata.LiveData2;
import app.quickreply.BaseViewModel;

/**
 * a video of the series row on a detail page
 */
public class FeedDetailRelatedVideoViewHolder extends FeedRelatedVideoViewHolder {

    public FeedDetailRelatedVideoViewHolder(@NonNull View itemView, BaseViewModel viewModel, LiveData2<RelatedVideosContainer> containerData) {
        super(itemView, viewModel, containerData);
    }
}
