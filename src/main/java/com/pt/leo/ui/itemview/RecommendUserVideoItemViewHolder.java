package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

/**
 * a video of a user recommended to follow
 */
public class RecommendUserVideoItemViewHolder extends SimpleVideoCoverViewHolder {

    public RecommendUserVideoItemViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
    }
}
