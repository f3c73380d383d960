package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

/** The blank space at the end of a list. */
public class BottomEmptyItemModel implements BaseItemModel {
    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel other) {
        return other instanceof BottomEmptyItemModel;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel other) {
        return other instanceof BottomEmptyItemModel;
    }
}
