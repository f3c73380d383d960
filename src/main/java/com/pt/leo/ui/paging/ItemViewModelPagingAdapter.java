/*
 * Supplies a list adapter for BaseItemViewModel items that hands diffing to the items themselves,
 * so list updates compare entries through each item's own identity and content checks.
 */
package com.pt.leo.ui.paging;

import androidx.annotation.NonNull;

import com.pt.leo.ui.data.BaseItemViewModel;

import me.leo.recyclerviewadaper.DiffCallback;
import me.leo.recyclerviewadaper.RendererRecyclerViewAdapter;
import me.leo.recyclerviewadaper.ViewHolder;

public class ItemViewModelPagingAdapter extends RendererRecyclerViewAdapter<BaseItemViewModel, ViewHolder> {


    private DiffCallback<BaseItemViewModel> DIFF_CALLBACK = new DiffCallback<BaseItemViewModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull BaseItemViewModel baseItemViewModel, @NonNull BaseItemViewModel t1) {
            return baseItemViewModel.areItemsTheSame(t1);
        }

        @Override
        public boolean areContentsTheSame(@NonNull BaseItemViewModel baseItemViewModel, @NonNull BaseItemViewModel t1) {
            return baseItemViewModel.areContentsTheSame(t1);
        }
    };

    /**
     * The callback is installed at construction, so every instance compares items the same way
     * from its first update.
     */
    public ItemViewModelPagingAdapter() {
        setDiffCallback(DIFF_CALLBACK);
    }


}
