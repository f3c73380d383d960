package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

/** An item of the older paged lists (ItemModelLoader): whether two items are the same one, and look the same. */
public interface BaseItemModel {
    boolean areItemsTheSame(@NonNull BaseItemModel other);

    boolean areContentsTheSame(@NonNull BaseItemModel other);
}
