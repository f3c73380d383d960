/*
 * Wires the three views of a FollowAndFansListBinder.FollowAndFansVH row to their layout ids when
 * constructed, and clears them on unbind. ButterKnife.bind in the holder's constructor looks up
 * this class by name. The returned Unbinder may be called only once, because a second call throws.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class FollowAndFansListBinder$FollowAndFansVH_ViewBinding implements Unbinder {
  private FollowAndFansListBinder.FollowAndFansVH target;

  @UiThread
  public FollowAndFansListBinder$FollowAndFansVH_ViewBinding(
      FollowAndFansListBinder.FollowAndFansVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name goes into that error message.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.sexImage = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'sexImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAndFansListBinder.FollowAndFansVH target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields makes any later unbind call hit the exception above.
    this.target = null;

    target.userImage = null;
    target.userName = null;
    target.sexImage = null;
  }
}
