/*
 * Binds CommentPublishView's input and publish-button fields and sends publish-button clicks to
 * onPublishClick. The one-argument constructor uses the view itself as the root for the lookups.
 * The button is also kept in a field of its own, so that unbind can remove its listener after
 * nulling the target's fields.
 */
package com.pt.leo.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class CommentPublishView_ViewBinding implements Unbinder {
  private CommentPublishView target;

  /**
   * unbind nulls the target's fields but still needs this button reference to detach the click
   * listener.
   */
  private View mCommentPublishButtonView;

  @UiThread
  public CommentPublishView_ViewBinding(CommentPublishView target) {
    this(target, target);
  }

  @UiThread
  public CommentPublishView_ViewBinding(final CommentPublishView target, View source) {
    this.target = target;

    View view;
    target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.detail_bottom_write_comment, "field 'mCommentInput'", EditText.class);
    // One lookup serves both the field and the click method, so the error text names both of them.
    view = Utils.findRequiredView(source, R.id.detail_bottom_public_btn, "field 'mCommentPublish' and method 'onPublishClick'");
    target.mCommentPublish = Utils.castView(view, R.id.detail_bottom_public_btn, "field 'mCommentPublish'", TextView.class);
    mCommentPublishButtonView = view;
    // DebouncingOnClickListener ignores a click that follows another before the listener
    // re-enables itself, so a quick double tap reaches onPublishClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPublishView target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentInput = null;
    target.mCommentPublish = null;

    mCommentPublishButtonView.setOnClickListener(null);
    mCommentPublishButtonView = null;
  }
}
