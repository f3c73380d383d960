/*
 * Keeps BaseItemModel items in an adapter whose diff callback asks each old model to compare
 * itself with the new one, and gives bounds-checked lookup of an item by position.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.ui.data.BaseItemModel;

import me.leo.recyclerviewadaper.DiffCallback;
import me.leo.recyclerviewadaper.ItemModel;
import me.leo.recyclerviewadaper.RendererRecyclerViewAdapter;
import me.leo.recyclerviewadaper.ViewHolder;

public class ItemModelPagingAdapter extends RendererRecyclerViewAdapter<BaseItemModel, ViewHolder> {

    public ItemModelPagingAdapter() {
        // Instance field initializers run before this body, so DIFF_CALLBACK is already set here,
        // even though it is declared below.
        setDiffCallback(DIFF_CALLBACK);
    }

    private DiffCallback<BaseItemModel> DIFF_CALLBACK = new DiffCallback<BaseItemModel>() {

        @Override
        public boolean areItemsTheSame(@NonNull BaseItemModel oldItem, @NonNull BaseItemModel newItem) {
            return oldItem.areItemsTheSame(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull BaseItemModel oldItem, @NonNull BaseItemModel newItem) {
            return oldItem.areContentsTheSame(newItem);
        }
    };

    public ItemModel getItemModelByPos(int pos) {
        // A negative or too-large position, or any position on an empty list, returns null instead
        // of throwing.
        if (pos >= 0 && pos < mItems.size()) {
            return mItems.get(pos);
        }
        return null;
    }
}
