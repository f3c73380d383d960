/*
 * Shows a placeholder row for LoadingItem entries, using the item_empty_state layout.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.LoadingItem;

import com.pt.leo.R;
import com.pt.leo.ui.view.LoadingViewHolder;

import lib.recycler.binder.BaseItemBinder;

public class LoadingBinder extends BaseItemBinder<LoadingItem, LoadingViewHolder> {

    public LoadingBinder(Context context) {
        super(LoadingItem.class, context);
    }


    /**
     * Left empty: nothing from the item is shown, so the row displays only what the inflated
     * layout holds.
     */
    @Override
    public void bindViewHolder(@NonNull LoadingItem item, @NonNull LoadingViewHolder holder) {

    }

    @NonNull
    @Override
    public LoadingViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateLayout(R.layout.item_empty_state, parent, false);
        return new LoadingViewHolder(view);
    }
}
