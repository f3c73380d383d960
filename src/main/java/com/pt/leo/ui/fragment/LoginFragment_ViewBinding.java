/*
 * Connects a LoginFragment to its layout. The constructor fills the top bar and close fields and
 * gives each of the four login buttons a click listener that calls the matching fragment handler.
 * unbind undoes this once.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, and unbind treats null here as "already unbound".
   */
  public LoginFragment target;

  /**
   * The four button fields are kept only so that unbind can remove the listeners it set on them.
   */
  public View phoneNumLoginView;

  public View weChatLoginView;

  public View qqLoginView;

  public View weiBoLoginView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, or if the view is not of the requested class; the
    // quoted text names the field or method in that error.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.phone_num_login, "method 'onPhoneNumLoginClick'");
    phoneNumLoginView = view;
    // The debouncing listener ignores a click that arrives before the previous one is handled, so
    // a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNumLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_login, "method 'onWeChatLoginClick'");
    weChatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeChatLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'onQQLoginClick'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "method 'onWeiBoLoginClick'");
    weiBoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiBoLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call fails here, before it reaches the button fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mClose = null;

    // Each listener holds the fragment, so clearing them stops the views from keeping it
    // reachable.
    phoneNumLoginView.setOnClickListener(null);
    phoneNumLoginView = null;
    weChatLoginView.setOnClickListener(null);
    weChatLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    weiBoLoginView.setOnClickListener(null);
    weiBoLoginView = null;
  }
}
