/*
 * Contract for list item models that a diff can match first by identity and then by content.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import me.leo.recyclerviewadaper.ItemViewModel;

public interface BaseItemViewModel extends ItemViewModel {

    boolean areItemsTheSame(@NonNull BaseItemViewModel other);

    boolean areContentsTheSame(@NonNull BaseItemViewModel other);
}
