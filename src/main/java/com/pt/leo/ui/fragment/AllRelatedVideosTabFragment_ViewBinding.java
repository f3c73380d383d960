/*
 * Binds five views from AllRelatedVideosTabFragment's layout to its fields through Butter Knife,
 * then clears them on unbind. The constructor looks up each view by ID in source. A lookup throws
 * if its view is missing, and the typed lookups also throw if the view has the wrong class. Once
 * unbind has run, the fragment's fields are null and this binding no longer refers to it.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.view.AllRelatedVideosTabHeaderView;
import com.pt.leo.ui.widget.EmptyView;
import com.pt.leo.ui.widget.StickyNavLayout;

/**
 * @see AllRelatedVideosTabFragment#pagerTabLayout
 * @see AllRelatedVideosTabFragment#backBtn
 * @see AllRelatedVideosTabFragment#stickLayout
 * @see AllRelatedVideosTabFragment#headerView
 * @see AllRelatedVideosTabFragment#emptyView
 */
public final class AllRelatedVideosTabFragment_ViewBinding implements Unbinder {
  public AllRelatedVideosTabFragment target;

  @UiThread
  public AllRelatedVideosTabFragment_ViewBinding(AllRelatedVideosTabFragment target, View source) {
    this.target = target;

    target.pagerTabLayout = Utils.findRequiredViewAsType(source, R.id.slide_tabs, "field 'pagerTabLayout'", PagerTabLayout.class);
    // backBtn uses the untyped lookup, so any View subclass is accepted here.
    target.backBtn = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn'");
    target.stickLayout = Utils.findRequiredViewAsType(source, R.id.stick_layout, "field 'stickLayout'", StickyNavLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", AllRelatedVideosTabHeaderView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    AllRelatedVideosTabFragment target = this.target;
    // Because target is set to null on the first call, a second unbind throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerTabLayout = null;
    target.backBtn = null;
    target.stickLayout = null;
    target.headerView = null;
    target.emptyView = null;
  }
}
