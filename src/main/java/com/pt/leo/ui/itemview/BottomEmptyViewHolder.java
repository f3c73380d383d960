/*
 * Wraps the given item view and adds nothing of its own to LifecycleViewHolder.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

public class BottomEmptyViewHolder extends LifecycleViewHolder {
    public BottomEmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
