package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * the header that stays on top of the follow recommendations
 */
public class StickyHeaderViewHolder extends LifecycleViewHolder {
    public StickyHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
