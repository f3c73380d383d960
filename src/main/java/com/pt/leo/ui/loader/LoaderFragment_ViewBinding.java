/*
 * Puts two view stubs and the loader layout from a fragment's root view onto the fragment's
 * fields, and nulls them on unbind. Each lookup is optional, so a layout without one of these ids
 * leaves that field null instead of failing.
 */
package com.pt.leo.ui.loader;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.pt.leo.R;

public class LoaderFragment_ViewBinding implements Unbinder {
  public LoaderFragment target;

  @UiThread
  public LoaderFragment_ViewBinding(LoaderFragment target, View source) {
    this.target = target;

    target.mLoaderLayoutStub = Utils.findOptionalViewAsType(source, R.id.loader_view_stub, "field 'mLoaderLayoutStub'", ViewStub.class);
    target.mLoaderLayout = Utils.findOptionalViewAsType(source, R.id.loader, "field 'mLoaderLayout'", LoaderLayout.class);
    target.mLoginHintViewStub = Utils.findOptionalViewAsType(source, R.id.login_hint_stub, "field 'mLoginHintViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoaderFragment target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here rather than
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoaderLayoutStub = null;
    target.mLoaderLayout = null;
    target.mLoginHintViewStub = null;
  }
}
