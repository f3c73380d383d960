/*
 * Binds ContentFeedFragment's search view by ID and sets it back to null on unbind; a second
 * unbind throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.pt.leo.R;

/**
 * @see ContentFeedFragment#mSearch
 */
public class ContentFeedFragment_ViewBinding implements Unbinder {
  public ContentFeedFragment target;

  @UiThread
  public ContentFeedFragment_ViewBinding(ContentFeedFragment target, View source) {
    this.target = target;

    target.mSearch = Utils.findRequiredView(source, R.id.iv_search, "field 'mSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
  }
}
