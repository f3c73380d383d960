package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

/**
 * a video of a topic recommended to follow
 */
public class RecommendTopicVideoItemViewHolder extends SimpleVideoCoverViewHolder {

    public RecommendTopicVideoItemViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
    }
}
