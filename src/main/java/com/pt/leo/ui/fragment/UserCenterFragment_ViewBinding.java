/*
 * Looks up each view the user center fragment uses in a given root view and stores it in that
 * fragment's fields, then clears those fields again on unbind. The constructor must run on the UI
 * thread with the inflated layout as source. Every field it sets is reset to null in unbind, so
 * the two member lists must stay in step when a view is added or removed.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.view.RoundRectLayout;
import com.pt.leo.ui.widget.ViewPagerFixed;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, which sets it to null; a null value marks the bindings
   * as already cleared.
   */
  public UserCenterFragment target;

  @UiThread
  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is missing
    // from source, and the typed form also fails if the view has a different class.
    target.mLoginViewStub = Utils.findRequiredViewAsType(source, R.id.login_vs, "field 'mLoginViewStub'", ViewStub.class);
    target.mProfileViewStub = Utils.findRequiredViewAsType(source, R.id.profile_vs, "field 'mProfileViewStub'", ViewStub.class);
    // Plain required lookups keep the result as a View, so these fields need no particular widget
    // type.
    target.mFeedHistory = Utils.findRequiredView(source, R.id.bt_content_history, "field 'mFeedHistory'");
    target.mEntryFavorite = Utils.findRequiredView(source, R.id.user_center_entry_favorite, "field 'mEntryFavorite'");
    target.mEntryMessage = Utils.findRequiredView(source, R.id.user_center_entry_message, "field 'mEntryMessage'");
    target.mUserContentBt = Utils.findRequiredView(source, R.id.my_content_bt, "field 'mUserContentBt'");
    target.mEntrySettings = Utils.findRequiredView(source, R.id.user_center_entry_settings, "field 'mEntrySettings'");
    target.mEntryFeedback = Utils.findRequiredView(source, R.id.user_center_entry_feedback, "field 'mEntryFeedback'");
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'likeTv'", TextView.class);
    target.followTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'followTv'", TextView.class);
    target.fansTv = Utils.findRequiredViewAsType(source, R.id.fan_tv, "field 'fansTv'", TextView.class);
    target.fansBt = Utils.findRequiredView(source, R.id.fans_bt, "field 'fansBt'");
    target.followBt = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt'");
    target.viewPagerFixed = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPagerFixed'", ViewPagerFixed.class);
    target.viewPagerParentLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_parent, "field 'viewPagerParentLayout'", RoundRectLayout.class);
    target.mLineLayoutDot = Utils.findRequiredViewAsType(source, R.id.line_layout_banner, "field 'mLineLayoutDot'", LinearLayout.class);
    target.mNewVersionHint = Utils.findRequiredView(source, R.id.new_version_dot, "field 'mNewVersionHint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference locally so the field can be nulled first while the fragment's fields
    // are still reachable below.
    UserCenterFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment must not use any of these fields, since each one is null.
    target.mLoginViewStub = null;
    target.mProfileViewStub = null;
    target.mFeedHistory = null;
    target.mEntryFavorite = null;
    target.mEntryMessage = null;
    target.mUserContentBt = null;
    target.mEntrySettings = null;
    target.mEntryFeedback = null;
    target.likeTv = null;
    target.followTv = null;
    target.fansTv = null;
    target.fansBt = null;
    target.followBt = null;
    target.viewPagerFixed = null;
    target.viewPagerParentLayout = null;
    target.mLineLayoutDot = null;
    target.mNewVersionHint = null;
  }
}
