/*
 * Looks up the four required views of a user search row by id and assigns them to the holder's
 * fields. Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind
 * nulls the fields again.
 */
package com.pt.leo.search.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import com.pt.leo.R;
import com.pt.leo.ui.widget.FollowBtn;

public class UserSearchListItemViewHolder_ViewBinding implements Unbinder {
  public UserSearchListItemViewHolder target;

  @UiThread
  public UserSearchListItemViewHolder_ViewBinding(UserSearchListItemViewHolder target,
      View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.user_header_icon, "field 'mIconView'", SimpleDraweeView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mNickId = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'mNickId'", TextView.class);
    target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.user_other_follow_btn, "field 'mFollowBtn'", FollowBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchListItemViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are dropped here. The holder's observer subscriptions are left for
    // unregisterObservers.
    target.mIconView = null;
    target.mUserName = null;
    target.mNickId = null;
    target.mFollowBtn = null;
  }
}
