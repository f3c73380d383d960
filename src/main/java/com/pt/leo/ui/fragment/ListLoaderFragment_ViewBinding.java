/*
 * Fills ListLoaderFragment's loader stub, loader layout and login hint stub fields from the root
 * view, and sets them back to null on unbind.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.ListLoaderLayout;

public class ListLoaderFragment_ViewBinding implements Unbinder {
    private ListLoaderFragment target;

    @UiThread
    public ListLoaderFragment_ViewBinding(ListLoaderFragment target, View source) {
        this.target = target;
        // All three lookups are optional, so a layout missing any of these ids leaves that field
        // null instead of throwing.
        target.mLoaderLayoutStub = Utils.findOptionalViewAsType(source, R.id.loader_layout_stub, "field 'mLoaderLayoutStub'", ViewStub.class);
        target.mLoaderLayout = Utils.findOptionalViewAsType(source, R.id.loader_layout, "field 'mLoaderLayout'", ListLoaderLayout.class);
        target.mLoginHintViewStub = Utils.findOptionalViewAsType(source, R.id.need_login_viewstub, "field 'mLoginHintViewStub'", ViewStub.class);
    }

    /**
     * CallSuper requires overriding bindings to call this, so the base fields are released as
     * well.
     */
    @CallSuper
    public void unbind() {
        ListLoaderFragment target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLoaderLayoutStub = null;
            target.mLoaderLayout = null;
            target.mLoginHintViewStub = null;
        }
    }
}
