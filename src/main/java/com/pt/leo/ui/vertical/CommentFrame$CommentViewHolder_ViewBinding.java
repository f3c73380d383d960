/*
 * Looks up the text and avatar views of a CommentFrame.CommentViewHolder under a source view,
 * assigns them to the holder, and sets them back to null on unbind.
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

public class CommentFrame$CommentViewHolder_ViewBinding implements Unbinder {
  public CommentFrame.CommentViewHolder target;

  @UiThread
  public CommentFrame$CommentViewHolder_ViewBinding(CommentFrame.CommentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts it to the given class; the quoted field
    // name only appears in the exception thrown when the view is missing or of another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFrame.CommentViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.avatar = null;
  }
}
