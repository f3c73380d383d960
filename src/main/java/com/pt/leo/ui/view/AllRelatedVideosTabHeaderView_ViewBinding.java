/*
 * Looks up four child views under a source view and stores them on an
 * AllRelatedVideosTabHeaderView. Only bannerBgView is cast to ImageView; the other three stay
 * plain views. No click listeners are set, so unbind only nulls the four fields, and it throws if
 * called a second time.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.pt.leo.R;

public final class AllRelatedVideosTabHeaderView_ViewBinding implements Unbinder {
  public AllRelatedVideosTabHeaderView target;

  @UiThread
  public AllRelatedVideosTabHeaderView_ViewBinding(AllRelatedVideosTabHeaderView target) {
    this(target, target);
  }

  @UiThread
  public AllRelatedVideosTabHeaderView_ViewBinding(AllRelatedVideosTabHeaderView target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and the error message
    // names the field.
    target.expandBackBtn = Utils.findRequiredView(source, R.id.expand_back_btn, "field 'expandBackBtn'");
    target.bannerBgView = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'bannerBgView'", ImageView.class);
    target.collapseBackBtn = Utils.findRequiredView(source, R.id.collapse_back_btn, "field 'collapseBackBtn'");
    target.collapseView = Utils.findRequiredView(source, R.id.title_bar_collapse, "field 'collapseView'");
  }

  @Override
  public void unbind() {
    AllRelatedVideosTabHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandBackBtn = null;
    target.bannerBgView = null;
    target.collapseBackBtn = null;
    target.collapseView = null;
  }
}
