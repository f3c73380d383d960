/*
 * Binds FeedDetailRootFragment's empty view and view pager from the given root view in the
 * constructor, and nulls both fields again in unbind.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.widget.EmptyView;

/** ButterKnife's binding of FeedDetailRootFragment's views (as generated for the other pages). */
public class FeedDetailRootFragment_ViewBinding implements Unbinder {
  public FeedDetailRootFragment target;

  @UiThread
  public FeedDetailRootFragment_ViewBinding(FeedDetailRootFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailRootFragment target = this.target;
    // unbind may run only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mViewPager = null;
  }
}
