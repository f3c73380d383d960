/*
 * Pages DataItem rows into holders whose layout depends on each item. The item's uiType maps
 * through LayoutFactory to a layout ID that also serves as the view type. onCreateViewHolder uses
 * that same ID to pick the holder class and inflate its view. Bound holders receive the item along
 * with the view model and lifecycle owner stored by setViewModel. Holders get onRecycled both for
 * placeholder rows and when RecyclerView recycles them.
 */
package com.pt.leo.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import com.pt.leo.api.model.DataItem;
import com.pt.leo.viewmodel.ListDataViewModel;

public class BasePagedListAdapter extends PagedListAdapter<DataItem, BaseRecyclerView.BaseViewHolder> {
    private static final String TAG = "BasePagedListAdapter";

    private ListDataViewModel mViewModel;
    private LifecycleOwner mOwner;
    private Context mContext;

    public BasePagedListAdapter(Context context) {
        super(DIFF_CALLBACK);
        mContext = context;
    }

    /**
     * Until this is called, holders are bound with null for both the view model and the owner.
     */
    public void setViewModel(LifecycleOwner owner, ListDataViewModel viewModel) {
        this.mOwner = owner;
        this.mViewModel = viewModel;
    }

    /**
     * Rows count as the same item when their ids match via TextUtils.equals, so two null ids also
     * match; content equality is left to DataItem.
     */
    private static final DiffUtil.ItemCallback<DataItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<DataItem>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull DataItem oldItem, @NonNull DataItem newItem) {
                    return TextUtils.equals(oldItem.id, newItem.id);
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull DataItem oldItem, @NonNull DataItem newItem) {
                    return oldItem.areContentsTheSame(newItem);
                }
            };

    @Override
    public int getItemViewType(int position) {
        return getLayoutId(position);
    }

    /**
     * The returned layout ID becomes the view type, so onCreateViewHolder receives it back as
     * viewType.
     */
    private int getLayoutId(int position) {
        DataItem dataItem = getItem(position);
        return LayoutFactory.getLayoutId(mContext, dataItem.uiType.type);
    }

    @NonNull
    @Override
    public BaseRecyclerView.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return LayoutFactory.getViewHolder(viewType, LayoutFactory.inflateView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerView.BaseViewHolder holder, int position) {
        DataItem dataItem = getItem(position);
        if (dataItem != null) {
            holder.bind(dataItem, mViewModel, mOwner);
        } else {
            // Null defines a placeholder item - PagedListAdapter automatically
            // invalidates this row when the actual object is loaded.
            holder.onRecycled();
        }
    }

    /**
     * Recycled holders go through the same onRecycled hook that placeholder rows use in
     * onBindViewHolder.
     */
    @Override
    public void onViewRecycled(@NonNull BaseRecyclerView.BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }
}
