package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.feed.FeedCommentViewModel;
import app.feed.item.RelatedVideosContainer;

import com.pt.leo.api.model.FeedItem;

import java.util.List;

/**
 * the series of the item on a detail page, its playing video kept in view
 */
public class FeedDetailRelatedVideoContainerViewHolder extends FeedRelatedVideoContainerViewHolder {

    public FeedDetailRelatedVideoContainerViewHolder(@NonNull View itemView, FeedCommentViewModel viewModel) {
        super(itemView, viewModel);
    }

    public void bindContainer(RelatedVideosContainer container) {
        bindVideoState(container);
    }

    public void bind(List<FeedItem> items) {
        bindItems(items);
    }
}
