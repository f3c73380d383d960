/*
 * Binds the avatar, name and sex icon views of a follow/fans row holder, and nulls them on unbind.
 * All three lookups are required and type-checked. A layout without one of the ids, or with a view
 * of another type, fails when the holder is created rather than later when it is used.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class FollowAndFansItemViewBinder$FollowAndFansVH_ViewBinding implements Unbinder {
  public FollowAndFansItemViewBinder.FollowAndFansVH target;

  @UiThread
  public FollowAndFansItemViewBinder$FollowAndFansVH_ViewBinding(
      FollowAndFansItemViewBinder.FollowAndFansVH target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.feed_card_user_pic, "field 'userImage'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.feed_card_user_name, "field 'userName'", TextView.class);
    target.sexImage = Utils.findRequiredViewAsType(source, R.id.feed_card_user_sex, "field 'sexImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAndFansItemViewBinder.FollowAndFansVH target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.userName = null;
    target.sexImage = null;
  }
}
