/*
 * Binds the five child views of a GodCommentView, which serves as both target and search root in
 * the one-argument constructor, and sets them to null again on unbind.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class GodCommentView_ViewBinding implements Unbinder {
  public GodCommentView target;

  @UiThread
  public GodCommentView_ViewBinding(GodCommentView target) {
    this(target, target);
  }

  @UiThread
  public GodCommentView_ViewBinding(GodCommentView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the inflated layout
    // must contain all five ids.
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mTextContent'", TextView.class);
    target.mImageContent = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageContent'", SimpleDraweeView.class);
    target.mPlayIcon = Utils.findRequiredView(source, R.id.play_icon, "field 'mPlayIcon'");
    target.mPicLayout = Utils.findRequiredView(source, R.id.pic, "field 'mPicLayout'");
    target.mPicCount = Utils.findRequiredViewAsType(source, R.id.pic_count, "field 'mPicCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GodCommentView target = this.target;
    // Throws on a second unbind, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
    target.mImageContent = null;
    target.mPlayIcon = null;
    target.mPicLayout = null;
    target.mPicCount = null;
  }
}
