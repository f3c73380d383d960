/*
 * Assigns CommentBind's view fields from the views under a comment row and later clears them. The
 * constructor looks up each id under source. unbind nulls the same fields together with the stored
 * target, and it can succeed only once.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

/** ButterKnife's binding of {@link CommentBind} (written as the processor writes it). */
public class CommentBind_ViewBinding implements Unbinder {
  public CommentBind target;

  @UiThread
  public CommentBind_ViewBinding(CommentBind target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout lacks the id. CommentBind must
    // therefore check the stubs, avatar, like views, reply count and video views before using
    // them.
    target.mCommentImagesStub = Utils.findOptionalViewAsType(source, R.id.comment_images_stub, "field 'mCommentImagesStub'", ViewStub.class);
    target.mVideoLayoutStub = Utils.findOptionalViewAsType(source, R.id.video_layout_stub, "field 'mVideoLayoutStub'", ViewStub.class);
    target.mVideoViewStub = Utils.findOptionalViewAsType(source, R.id.video_view_stub, "field 'mVideoViewStub'", ViewStub.class);
    // Required lookups throw when the id is missing, so every layout bound here needs comment_text
    // and user_name.
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'mContentTextView'", TextView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
    target.mUserImageView = Utils.findOptionalViewAsType(source, R.id.user_image, "field 'mUserImageView'", SimpleDraweeView.class);
    target.mLikeIcon = Utils.findOptionalViewAsType(source, R.id.like_icon, "field 'mLikeIcon'", ImageView.class);
    target.mLikeTextView = Utils.findOptionalViewAsType(source, R.id.like_text, "field 'mLikeTextView'", TextView.class);
    target.mReplyCountView = Utils.findOptionalViewAsType(source, R.id.reply_count, "field 'mReplyCountView'", TextView.class);
    target.mVideoBgImg = Utils.findOptionalViewAsType(source, R.id.video_bg_image, "field 'mVideoBgImg'", SimpleDraweeView.class);
    target.mVideoDuration = Utils.findOptionalViewAsType(source, R.id.video_duration_text, "field 'mVideoDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentBind target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure while nulling fields still leaves this binding
    // marked as cleared.
    this.target = null;

    target.mCommentImagesStub = null;
    target.mVideoLayoutStub = null;
    target.mVideoViewStub = null;
    target.mContentTextView = null;
    target.mUserNameView = null;
    target.mUserImageView = null;
    target.mLikeIcon = null;
    target.mLikeTextView = null;
    target.mReplyCountView = null;
    target.mVideoBgImg = null;
    target.mVideoDuration = null;
  }
}
