/*
 * Connects UserCenterFragment's four view fields to views inside an inflated layout, and clears
 * them again. The constructor looks each view up by id under the source view, and the quoted field
 * description appears in the error when a view is missing or has the wrong type. unbind nulls the
 * fields and can succeed only once per binding.
 */
package com.pt.leo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  private UserCenterFragment target;

  @UiThread
  public UserCenterFragment_ViewBinding(UserCenterFragment target, View source) {
    this.target = target;

    target.loginContainer = Utils.findRequiredView(source, R.id.login_container, "field 'loginContainer'");
    target.accountContainer = Utils.findRequiredView(source, R.id.account_container, "field 'accountContainer'");
    target.accountImage = Utils.findRequiredViewAsType(source, R.id.account_image, "field 'accountImage'", SimpleDraweeView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginContainer = null;
    target.accountContainer = null;
    target.accountImage = null;
    target.accountName = null;
  }
}
