/*
 * Extends the list-loader binding for RelatedVideosFeedListFragment by adding the back view and
 * title. The parent constructor binds the shared views first. unbind clears this layer and then
 * delegates upward.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class RelatedVideosFeedListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {

    /**
     * Held separately from the parent's target, so each layer can check and clear its own
     * reference.
     */
    public RelatedVideosFeedListFragment target9;

    @UiThread
    public RelatedVideosFeedListFragment_ViewBinding(RelatedVideosFeedListFragment fragment, View view) {
        super(fragment, view);

        this.target9 = fragment;
        fragment.mBackView = Utils.findRequiredView(view,R.id.back,"field 'mBackView'");
        fragment.mTitle = Utils.findRequiredViewAsType(view,R.id.title,"field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        RelatedVideosFeedListFragment fragment = target9;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target9 = null;

        fragment.mBackView = null;
        fragment.mTitle = null;

        // The parent is unbound last, so a repeated call throws at this layer's check before the
        // parent is touched.
        super.unbind();

    }
}
