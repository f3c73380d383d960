/*
 * Assigns BaseListFragment's view fields from children of the given root view through
 * ButterKnife's lookup helpers. unbind nulls those same fields again. The constructor must run
 * first, and unbind is allowed only once per instance.
 */
package com.pt.leo.ui.common;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not of the requested class, naming
    // the quoted field in the message.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.mListContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'mListContainer'", BaseListContainer.class);
    target.mFabRefreshContainer = Utils.findRequiredView(source, R.id.bg_refresh, "field 'mFabRefreshContainer'");
    target.mFabRefreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mFabRefreshView'", ImageView.class);
    target.mLoginHintViewStub = Utils.findRequiredViewAsType(source, R.id.need_login_viewstub, "field 'mLoginHintViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mListContainer = null;
    target.mFabRefreshContainer = null;
    target.mFabRefreshView = null;
    target.mLoginHintViewStub = null;
  }
}
