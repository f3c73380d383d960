/*
 * Base for item binders of UIItem lists that need a LifecycleOwner, which is stored at
 * construction in a field visible to classes in this package.
 */
package com.pt.leo.ui.itemview;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.ui.data.UIItem;

import com.drakeet.multitype.ItemViewBinder;

public abstract class UIItemViewBinder<VH extends RecyclerView.ViewHolder> extends ItemViewBinder<UIItem, VH> {

    LifecycleOwner mLifecycleOwner;

    public UIItemViewBinder(@NonNull LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
    }
}
