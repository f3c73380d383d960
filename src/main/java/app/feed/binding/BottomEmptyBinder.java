/*
 * Binds the bottom filler item of a feed list: it inflates the layout given at construction into a
 * BottomEmptyViewHolder and, on each bind, sets the optional click listener on the row's root
 * view.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.BottomEmptyModel;

import com.pt.leo.ui.itemview.BottomEmptyViewHolder;

import lib.recycler.binder.BaseItemBinder;

public class BottomEmptyBinder extends BaseItemBinder<BottomEmptyModel, BottomEmptyViewHolder> {
    public final int layoutRes;
    public final View.OnClickListener clickListener;

    public BottomEmptyBinder(int layoutRes) {
        this(layoutRes, null);
    }

    public BottomEmptyBinder(int layoutRes, View.OnClickListener clickListener) {
        super(BottomEmptyModel.class);
        this.layoutRes = layoutRes;
        this.clickListener = clickListener;
    }

    @Override
    public void bindViewHolder(@NonNull BottomEmptyModel item, @NonNull BottomEmptyViewHolder holder) {
        // Set on every bind, so a recycled holder always carries this binder's listener; with the
        // one-argument constructor it is null, which clears any earlier listener.
        holder.itemView.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public BottomEmptyViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateLayout(layoutRes, parent, false);
        return new BottomEmptyViewHolder(view);
    }
}
