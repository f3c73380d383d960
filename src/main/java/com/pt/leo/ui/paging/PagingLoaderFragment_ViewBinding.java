/*
 * Binds three optional views of a PagingLoaderFragment, found by id under a root view, and clears
 * them again on unbind. Optional lookup leaves a field null when its id is absent, so a layout may
 * omit any of these views.
 */
package com.pt.leo.ui.paging;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class PagingLoaderFragment_ViewBinding implements Unbinder {
  private PagingLoaderFragment target;

  @UiThread
  public PagingLoaderFragment_ViewBinding(PagingLoaderFragment target, View source) {
    this.target = target;

    target.mLoaderLayoutStub = Utils.findOptionalViewAsType(source, R.id.loader_layout_stub, "field 'mLoaderLayoutStub'", ViewStub.class);
    target.mLoaderLayout = Utils.findOptionalViewAsType(source, R.id.loader_layout, "field 'mLoaderLayout'", PagingLoaderRefreshLayout.class);
    target.mLoginHintViewStub = Utils.findOptionalViewAsType(source, R.id.need_login_viewstub, "field 'mLoginHintViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagingLoaderFragment target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is dropped before its fields are nulled, so the binding holds nothing
    // afterwards.
    this.target = null;

    target.mLoaderLayoutStub = null;
    target.mLoaderLayout = null;
    target.mLoginHintViewStub = null;
  }
}
