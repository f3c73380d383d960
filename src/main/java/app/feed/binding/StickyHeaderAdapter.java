/*
 * Shows a sticky header row, inflated from the follow_recommend_sticky_header layout, wherever a
 * LoadMoreIndicator item sits in the list.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.LoadMoreIndicator;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.StickyHeaderViewHolder;

import lib.recycler.binder.ItemBinder;

public class StickyHeaderAdapter extends ItemBinder<LoadMoreIndicator, StickyHeaderViewHolder>  {
    public StickyHeaderAdapter() {
        super(LoadMoreIndicator.class);
    }

    @NonNull
    @Override
    public StickyHeaderViewHolder createViewHolder(ViewGroup parent) {
        View root = inflateView(R.layout.follow_recommend_sticky_header, parent);
        return new StickyHeaderViewHolder(root);
    }

    /**
     * Nothing is bound: the header shows only what its layout and holder set up, and the indicator
     * item carries no data used here.
     */
    @Override
    public void bind(@NonNull LoadMoreIndicator item, @NonNull StickyHeaderViewHolder holder) {

    }
}
