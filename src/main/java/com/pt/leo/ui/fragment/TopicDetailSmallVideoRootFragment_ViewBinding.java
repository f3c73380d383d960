/*
 * Binds the views of a topic detail layout into the fields of its fragment and wires the follow
 * button's click to the fragment, then clears all of it on unbind. The constructor looks up each
 * view by id in the given source view; the required lookups throw when the layout lacks the id,
 * while the refresh button lookup may leave its field null. The follow button is also kept in this
 * object so that unbind can detach the click listener it set. Unbind must be called only once,
 * since the second call throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabSmallVideoModelLayout;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.ui.widget.StickyNavSmallVideoModelLayout;

public class TopicDetailSmallVideoRootFragment_ViewBinding implements Unbinder {
  public TopicDetailSmallVideoRootFragment target;

  /**
   * Holds the follow button so that unbind can remove the listener set on it after the fragment's
   * own field has been cleared.
   */
  public View followButtonView;

  @UiThread
  public TopicDetailSmallVideoRootFragment_ViewBinding(
      final TopicDetailSmallVideoRootFragment target, View source) {
    this.target = target;

    View view;
    target.mPagerTabLayout = Utils.findRequiredViewAsType(source, R.id.topic_pager_layout, "field 'mPagerTabLayout'", PagerTabSmallVideoModelLayout.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_page, "field 'mStickyNavLayout'", StickyNavSmallVideoModelLayout.class);
    target.mHeaderBackBtn = Utils.findRequiredView(source, R.id.topic_header_back_btn, "field 'mHeaderBackBtn'");
    target.mTabBackBtn = Utils.findRequiredView(source, R.id.topic_title_back_btn, "field 'mTabBackBtn'");
    target.topicDetailHeader = Utils.findRequiredView(source, R.id.topic_detail_header, "field 'topicDetailHeader'");
    target.flScrollHead = Utils.findRequiredView(source, R.id.topic_blur_tag_bg, "field 'flScrollHead'");
    target.mBigBg = Utils.findRequiredViewAsType(source, R.id.topic_big_bg, "field 'mBigBg'", SimpleDraweeView.class);
    // One lookup serves both the field and the click method, so the error text for a missing view
    // names both of them.
    view = Utils.findRequiredView(source, R.id.topic_follow_btn, "field 'mHeaderFollowBtn' and method 'onFollowBtnClick'");
    target.mHeaderFollowBtn = Utils.castView(view, R.id.topic_follow_btn, "field 'mHeaderFollowBtn'", LoadingButton.class);
    followButtonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so
    // onFollowBtnClick is not called twice for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam casts the clicked view to LoadingButton before passing it on, and throws if it
        // is some other type.
        target.onFollowBtnClick(Utils.castParam(clickedView, "doClick", 0, "onFollowBtnClick", 0, LoadingButton.class));
      }
    });
    target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.topic_big_title, "field 'mHeaderTitleText'", TextView.class);
    target.mSubtitleText = Utils.findRequiredViewAsType(source, R.id.topic_subtitle, "field 'mSubtitleText'", TextView.class);
    target.mFollowedCountText = Utils.findRequiredViewAsType(source, R.id.topic_front_tip_text, "field 'mFollowedCountText'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_tab_layout, "field 'mTabLayout'", XLXTabLayout.class);
    target.mCoverBg = Utils.findRequiredView(source, R.id.topic_detail_cover_bg, "field 'mCoverBg'");
    // This is an optional lookup: the field stays null when the layout has no refresh button, so
    // any code using it must check for null.
    target.mFabRefreshView = Utils.findOptionalViewAsType(source, R.id.topic_detail_refresh_btn, "field 'mFabRefreshView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailSmallVideoRootFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerTabLayout = null;
    target.mStickyNavLayout = null;
    target.mHeaderBackBtn = null;
    target.mTabBackBtn = null;
    target.topicDetailHeader = null;
    target.flScrollHead = null;
    target.mBigBg = null;
    target.mHeaderFollowBtn = null;
    target.mHeaderTitleText = null;
    target.mSubtitleText = null;
    target.mFollowedCountText = null;
    target.mTabLayout = null;
    target.mCoverBg = null;
    target.mFabRefreshView = null;

    // Detaching the listener releases the anonymous class, which holds a reference to the
    // fragment.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
  }
}
