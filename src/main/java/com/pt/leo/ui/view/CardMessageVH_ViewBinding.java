/*
 * ButterKnife binding for CardMessageVH. The constructor assigns six required views from the item
 * view, throwing if any is missing or has the wrong type, and sends debounced clicks on
 * message_root to onMessageClick. unbind nulls those fields and removes the listener, and throws
 * if called a second time.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

/**
 * @see CardMessageVH
 */
public class CardMessageVH_ViewBinding implements Unbinder {
  private CardMessageVH target;

  /**
   * Kept so unbind can detach the listener; message_root has no field on the holder.
   */
  private View messageRootView;

  @UiThread
  public CardMessageVH_ViewBinding(final CardMessageVH target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'previewView'", MessagePreviewView.class);
    // The description names only the method, because this view is used for its click and not
    // assigned to the holder.
    View view = Utils.findRequiredView(source, R.id.message_root, "method 'onMessageClick'");
    messageRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardMessageVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.userName = null;
    target.likeIcon = null;
    target.commentContent = null;
    target.createTime = null;
    target.previewView = null;

    // The listener captures target, so clearing it stops clicks from reaching the unbound holder.
    messageRootView.setOnClickListener(null);
    messageRootView = null;
  }
}
