/*
 * Assigns the five views of a recommended-user row to the holder's fields by id. Each lookup is
 * required, so a layout missing any of these ids makes ButterKnife throw when the binding is
 * created.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

/** ButterKnife binding of {@link RecommendUserViewHolder} (a Kotlin holder: no binding is generated for it here). */
public class RecommendUserViewHolder_ViewBinding implements Unbinder {
  public RecommendUserViewHolder_ViewBinding(RecommendUserViewHolder target, View source) {
    target.mUserContainer = Utils.findRequiredView(source, R.id.user_container, "field 'mUserContainer'");
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", SimpleDraweeView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mFollowButton = Utils.findRequiredView(source, R.id.follow_button, "field 'mFollowButton'");
    // The like_count view goes into mLikeCount. unbind is empty, so all five fields stay set after
    // it.
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'mLikeCount'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
