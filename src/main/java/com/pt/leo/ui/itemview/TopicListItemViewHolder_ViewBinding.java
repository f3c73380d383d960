/*
 * Wires the icon, title and subtitle views of a TopicListItemViewHolder to their layout ids, plus
 * an optional follow button, and clears all four on unbind. Butter Knife locates this class when
 * the holder is bound, and unbind may run only once.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.widget.LoadingButton;

public class TopicListItemViewHolder_ViewBinding implements Unbinder {
  private TopicListItemViewHolder target;

  @UiThread
  public TopicListItemViewHolder_ViewBinding(TopicListItemViewHolder target, View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.topic_icon, "field 'mIconView'", SimpleDraweeView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTitleView'", TextView.class);
    target.mSubtileView = Utils.findRequiredViewAsType(source, R.id.topic_subtitle, "field 'mSubtileView'", TextView.class);
    // findOptionalViewAsType leaves mFollowBtn null when the layout has no topic_follow_btn, so
    // holder code must allow a null button.
    target.mFollowBtn = Utils.findOptionalViewAsType(source, R.id.topic_follow_btn, "field 'mFollowBtn'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mIconView = null;
    target.mTitleView = null;
    target.mSubtileView = null;
    target.mFollowBtn = null;
  }
}
