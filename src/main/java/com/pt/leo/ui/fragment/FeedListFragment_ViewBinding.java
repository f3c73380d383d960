/*
 * Binds FeedListFragment's refresh views after the parent binding has filled its own fields, and
 * on unbind clears them before chaining to the parent.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.paging.PagingLoaderFragment_ViewBinding;

public class FeedListFragment_ViewBinding extends PagingLoaderFragment_ViewBinding {
    private FeedListFragment target;

    @UiThread
    public FeedListFragment_ViewBinding(FeedListFragment target, View source) {
        super(target, source);

        this.target = target;

        // Plain findViewById leaves this field null when the layout lacks the view.
        target.mFabRefreshContainer = source.findViewById(R.id.bg_refresh);
        target.mFabRefreshView = Utils.findOptionalViewAsType(source, R.id.refresh, "field 'mFabRefreshView'", ImageView.class);
    }

    public void unbind() {
        FeedListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mFabRefreshContainer = null;
            target.mFabRefreshView = null;
            // This level is cleared first and the parent second, the reverse of the constructor's
            // order.
            super.unbind();
        }
    }
}
