/*
 * Keeps all of SimpleVideoCoverViewHolder's behaviour: cover, title, and a tap that opens the
 * detail page.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

import app.quickreply.BaseViewModel;

/**
 * a video of a series row
 */
public class RelatedVideoItemViewHolder extends SimpleVideoCoverViewHolder {

    public RelatedVideoItemViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView, viewModel);
    }
}
