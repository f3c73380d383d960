/*
 * ButterKnife binding for CardCommentVH. The constructor finds each view in the item view, assigns
 * the holder's fields and attaches debounced click listeners: avatar and user name call
 * jumpToUserInfo, the like layout calls onLikeViewClicked, and the comment root calls
 * onRootClicked. unbind reverses this once, nulling the holder's view fields and detaching every
 * listener.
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
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;

/**
 * @see CardCommentVH
 */
public class CardCommentVH_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private CardCommentVH target;

  /**
   * These keep the clickable views so unbind can remove their listeners after the holder's fields
   * are nulled; comment_root has no holder field at all.
   */
  private View avatarView;
  private View userNameView;
  private View headerLikeLayoutView;
  private View commentRootView;

  @UiThread
  public CardCommentVH_ViewBinding(final CardCommentVH target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its message uses the description string
    // naming the field and method.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mImageView' and method 'jumpToUserInfo'");
    target.mImageView = Utils.castView(view, R.id.avatar, "field 'mImageView'", SimpleDraweeView.class);
    avatarView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
    // The user name routes to the same jumpToUserInfo handler as the avatar.
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserNameView' and method 'jumpToUserInfo'");
    target.mUserNameView = Utils.castView(view, R.id.user_name, "field 'mUserNameView'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_like_layout, "field 'mHeaderLikeLayout' and method 'onLikeViewClicked'");
    target.mHeaderLikeLayout = view;
    headerLikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });
    target.mLikeImageView = Utils.findRequiredViewAsType(source, R.id.header_like_image, "field 'mLikeImageView'", ImageView.class);
    target.mLikeTextView = Utils.findRequiredViewAsType(source, R.id.header_like_text, "field 'mLikeTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.article_content, "field 'mContentTextView'", TextView.class);
    target.mBottomLayout = Utils.findRequiredView(source, R.id.comment_bottom_layout, "field 'mBottomLayout'");
    target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'mCreateTimeView'", TextView.class);
    target.mReplyCountView = Utils.findRequiredViewAsType(source, R.id.reply_count, "field 'mReplyCountView'", TextView.class);
    // Plain findViewById makes this one optional: mGoodCommentImage is null when the layout lacks
    // the id, whereas the other lookups throw.
    target.mGoodCommentImage = source.findViewById(R.id.good_comment_image);
    target.mCommentImages = Utils.findRequiredViewAsType(source, R.id.comment_images, "field 'mCommentImages'", NineGridImageView.class);
    // comment_root gets only a click handler and is not stored on the holder.
    view = Utils.findRequiredView(source, R.id.comment_root, "method 'onRootClicked'");
    commentRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardCommentVH target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mUserNameView = null;
    target.mHeaderLikeLayout = null;
    target.mLikeImageView = null;
    target.mLikeTextView = null;
    target.mContentTextView = null;
    target.mBottomLayout = null;
    target.mCreateTimeView = null;
    target.mReplyCountView = null;
    target.mGoodCommentImage = null;
    target.mCommentImages = null;

    // The anonymous listeners capture target, so clearing them stops clicks from reaching the
    // holder after unbind.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    headerLikeLayoutView.setOnClickListener(null);
    headerLikeLayoutView = null;
    commentRootView.setOnClickListener(null);
    commentRootView = null;
  }
}
