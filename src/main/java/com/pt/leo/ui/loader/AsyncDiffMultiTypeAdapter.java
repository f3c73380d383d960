/*
 * Feeds new item lists through an AsyncListDiffer, which compares them with the old list off the
 * main thread and sends the resulting item changes to this adapter.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

public class AsyncDiffMultiTypeAdapter extends MultiTypeAdapter {

    private final AsyncListDiffer mAsyncListDiffer;

    public AsyncDiffMultiTypeAdapter(DiffUtil.ItemCallback callback) {
        super();
        mAsyncListDiffer = new AsyncListDiffer(this, callback);
    }

    @Override
    public void setItems(@NonNull List<?> oldItems) {
        // The adapter's own list is replaced only after the differ commits the new list.
        mAsyncListDiffer.submitList(oldItems, () -> super.setItems(oldItems));
    }
}
