package com.pt.leo.ui.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.pt.leo.ui.itemview.LifecycleViewHolder;

/**
 * the row shown while a list's first page loads
 */
public class LoadingViewHolder extends LifecycleViewHolder {
    public LoadingViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
