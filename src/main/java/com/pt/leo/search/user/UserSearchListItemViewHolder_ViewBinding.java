package com.pt.leo.search.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import b.c.e_2;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.ui.widget.FollowBtn;

public class UserSearchListItemViewHolder_ViewBinding implements Unbinder {
  public UserSearchListItemViewHolder target;

  @UiThread
  public UserSearchListItemViewHolder_ViewBinding(UserSearchListItemViewHolder target,
      View source) {
    this.target = target;

    target.mIconView = e_2.f(source, 2131362756, "field 'mIconView'", SimpleDraweeView.class);
    target.mUserName = e_2.f(source, 2131362759, "field 'mUserName'", TextView.class);
    target.mNickId = e_2.f(source, 2131362340, "field 'mNickId'", TextView.class);
    target.mFollowBtn = e_2.f(source, 2131362182, "field 'mFollowBtn'", FollowBtn.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSearchListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mUserName = null;
    target.mNickId = null;
    target.mFollowBtn = null;
  }
}
