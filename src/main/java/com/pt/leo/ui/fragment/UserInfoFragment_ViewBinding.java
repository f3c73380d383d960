/*
 * Binds the views of a user-profile fragment layout to fields of a UserInfoFragment and routes
 * clicks on eight of those views to its methods. The constructor looks up each view by resource id
 * within the given root, assigns it to the fragment, and attaches debounced click listeners. Every
 * clickable view is also kept in a field here so that unbind can detach its listener later. unbind
 * must run once, after binding, and clears both the fragment's view fields and these kept views.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.StickyNavLayout;

public class UserInfoFragment_ViewBinding implements Unbinder {
  public UserInfoFragment target;

  /**
   * Each of these fields holds a view that got a click listener; unbind reads them to remove that
   * listener, so they must stay set until then.
   */
  public View viewFollow;

  public View viewReport;

  public View viewFollowBar;

  public View viewEditBar;

  public View viewEdit;

  public View viewBack;

  public View viewFans;

  public View viewFollowList;

  /**
   * Any lookup whose id is absent from source throws, naming the field or method in the quoted
   * text, so a layout missing one of these ids fails here rather than later.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", SimpleDraweeView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameTv'", TextView.class);
    target.mUserPersonalDesc = Utils.findRequiredViewAsType(source, R.id.user_personal_desc, "field 'mUserPersonalDesc'", TextView.class);
    target.mUserNickId = Utils.findRequiredViewAsType(source, R.id.user_nick_id, "field 'mUserNickId'", TextView.class);
    View view;
    // A single lookup serves both the field and the click listener, hence findRequiredView
    // followed by castView instead of one typed lookup.
    view = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt' and method 'follow'");
    target.followBt = Utils.castView(view, R.id.follow_bt, "field 'followBt'", TextView.class);
    viewFollow = view;
    // The anonymous listener captures the final target parameter, not this.target, so it keeps
    // calling the fragment even after unbind sets this.target to null, until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    target.mPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tab_layout, "field 'mPagerTabLayout'", PagerTabLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.pager_tab, "field 'mTabLayout'", XLXTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
    target.mUserBarImage = Utils.findRequiredViewAsType(source, R.id.user_bar_image, "field 'mUserBarImage'", SimpleDraweeView.class);
    target.mUserBarName = Utils.findRequiredViewAsType(source, R.id.user_bar_name, "field 'mUserBarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_bar, "field 'mReportBar' and method 'reportUser'");
    target.mReportBar = Utils.castView(view, R.id.report_bar, "field 'mReportBar'", TextView.class);
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportUser();
      }
    });
    // This second follow button triggers the same follow() as followBt, so both buttons share one
    // action.
    view = Utils.findRequiredView(source, R.id.follow_bar_bt, "field 'mFollowBarBt' and method 'follow'");
    target.mFollowBarBt = Utils.castView(view, R.id.follow_bar_bt, "field 'mFollowBarBt'", TextView.class);
    viewFollowBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    target.mFansNum = Utils.findRequiredViewAsType(source, R.id.fans_number, "field 'mFansNum'", TextView.class);
    target.mZanNumbers = Utils.findRequiredViewAsType(source, R.id.zan_numbers, "field 'mZanNumbers'", TextView.class);
    target.mFollowNumber = Utils.findRequiredViewAsType(source, R.id.follow_number, "field 'mFollowNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_bar_bt, "field 'mEditBarBt' and method 'edit'");
    target.mEditBarBt = Utils.castView(view, R.id.edit_bar_bt, "field 'mEditBarBt'", TextView.class);
    viewEditBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // As with the bar button above, this button also calls edit(), giving two entry points to one
    // action.
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'mEditBt' and method 'edit'");
    target.mEditBt = Utils.castView(view, R.id.edit_bt, "field 'mEditBt'", TextView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    // The back button is bound only for its click and assigns no fragment field, so viewBack is
    // the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_container, "method 'jumpFansList'");
    viewFans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFansList();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_container, "method 'jumpFollowList'");
    viewFollowList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpFollowList();
      }
    });
  }

  /**
   * The null check makes a second call throw IllegalStateException; this.target is cleared right
   * after it, so the check holds only from the second call on.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields keeps the fragment from holding its old views after its view hierarchy
    // is gone.
    target.mUserImage = null;
    target.mUserNameTv = null;
    target.mUserPersonalDesc = null;
    target.mUserNickId = null;
    target.followBt = null;
    target.mPagerTabLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mStickyNavLayout = null;
    target.mUserBarImage = null;
    target.mUserBarName = null;
    target.mReportBar = null;
    target.mFollowBarBt = null;
    target.mFansNum = null;
    target.mZanNumbers = null;
    target.mFollowNumber = null;
    target.mEditBarBt = null;
    target.mEditBt = null;

    // Listeners are removed before the kept views are nulled, because each listener captures the
    // fragment and would otherwise still call into it from a detached view.
    viewFollow.setOnClickListener(null);
    viewFollow = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewFollowBar.setOnClickListener(null);
    viewFollowBar = null;
    viewEditBar.setOnClickListener(null);
    viewEditBar = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFans.setOnClickListener(null);
    viewFans = null;
    viewFollowList.setOnClickListener(null);
    viewFollowList = null;
  }
}
