/*
 * Binds the title view of a follow-recommendation header holder, and nulls it on unbind. The
 * lookup is required, so the header layout must contain this id.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.pt.leo.R;

public class FollowRecommendHeaderBinder$FollowRecommendHeaderViewHolder_ViewBinding implements Unbinder {
  public FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder target;

  @UiThread
  public FollowRecommendHeaderBinder$FollowRecommendHeaderViewHolder_ViewBinding(
      FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder target, View source) {
    this.target = target;

    // Throws at construction if the id is missing or the view is not a TextView.
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.header_title_text, "field 'mHeaderText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowRecommendHeaderBinder.FollowRecommendHeaderViewHolder target = this.target;
    // A repeated unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderText = null;
  }
}
