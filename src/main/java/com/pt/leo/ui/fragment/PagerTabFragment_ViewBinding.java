/*
 * Binds PagerTabFragment's pager tab layout and releases it on unbind, throwing if unbind runs
 * twice.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;

public class PagerTabFragment_ViewBinding implements Unbinder {
    private PagerTabFragment target;

    @UiThread
    public PagerTabFragment_ViewBinding(PagerTabFragment target, View source) {
        this.target = target;
        // Required lookup: the layout must contain this id as a PagerTabLayout, or binding fails
        // with an exception that names the field.
        target.mPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tab_layout, "field 'mPagerTabLayout'", PagerTabLayout.class);
    }

    @CallSuper
    public void unbind() {
        PagerTabFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mPagerTabLayout = null;
        }
    }
}
