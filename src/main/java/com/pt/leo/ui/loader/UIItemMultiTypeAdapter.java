/*
 * Multi-type adapter for UIItem lists that passes new lists through an AsyncListDiffer, using the
 * items' own identity and content checks to work out the changes.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import com.pt.leo.ui.data.UIItem;

import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

public class UIItemMultiTypeAdapter extends MultiTypeAdapter {

    /**
     * Each check is called on the new item with the old one: isSameItem decides whether it is the
     * same entry, and isContentsSame decides whether its row must be rebound.
     */
    private final DiffUtil.ItemCallback<UIItem> mUiItemDiff = new DiffUtil.ItemCallback<UIItem>() {

        @Override
        public boolean areItemsTheSame(@NonNull UIItem oldItem, @NonNull UIItem newItem) {
            return newItem.isSameItem(oldItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull UIItem oldItem, @NonNull UIItem newItem) {
            return newItem.isContentsSame(oldItem);
        }
    };

    private final AsyncListDiffer mAsyncListDiffer;

    public UIItemMultiTypeAdapter() {
        super();
        mAsyncListDiffer = new AsyncListDiffer(this, mUiItemDiff);
    }

    @Override
    public void setItems(@NonNull List<?> oldItems) {
        // The differ dispatches the changes to this adapter, then sets the adapter's items once
        // the new list is committed.
        mAsyncListDiffer.submitList(oldItems, () -> super.setItems(oldItems));
    }
}
