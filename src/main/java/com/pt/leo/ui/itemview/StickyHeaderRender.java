/*
 * Renders a sticky header row from a fixed layout. The model carries no data that gets bound, so
 * only holder creation does work.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.StickyHeaderItemModel;

import me.leo.recyclerviewadaper.ViewRenderer;

public class StickyHeaderRender extends ViewRenderer<StickyHeaderItemModel, StickyHeaderViewHolder> {


    public StickyHeaderRender() {
        super(StickyHeaderItemModel.class);
    }

    /**
     * This is left empty because everything in the header comes from the inflated layout.
     */
    @Override
    public void bindView(@NonNull StickyHeaderItemModel model, @NonNull StickyHeaderViewHolder viewHolder) {

    }

    @NonNull
    @Override
    public StickyHeaderViewHolder createViewHolder(ViewGroup parent) {
        View rootView = inflate(R.layout.follow_recommend_sticky_header, parent);
        return new StickyHeaderViewHolder(rootView);
    }
}
