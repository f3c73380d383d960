/*
 * Adapts MultiType's item binder to an abstract create/bind pair that subclasses implement. The
 * binder's two callbacks forward to those methods unchanged.
 */
package lib.list.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

/**
 * a MultiType item binder that inflates its row from a layout: {@link #createViewHolder} and {@link #bindViewHolder}
 */
public abstract class LayoutItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    @NonNull
    public abstract VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void bindViewHolder(@NonNull VH holder, @NonNull T item);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Forwards the inflater and parent as received; the subclass decides the layout and
        // whether to attach.
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, T item) {
        // Passes the holder first and then the item, which is the argument order of
        // bindViewHolder.
        bindViewHolder(holder, item);
    }
}
