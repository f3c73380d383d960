package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

/** The row shown when a list has nothing. */
public class EmptyItemModel implements BaseItemModel {
    @Override
    public boolean areItemsTheSame(@NonNull BaseItemModel other) {
        return other instanceof EmptyItemModel;
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemModel other) {
        return other instanceof EmptyItemModel;
    }
}
