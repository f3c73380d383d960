/*
 * Connects a FeedItemCommentItemView's fields to its child views by id and sends clicks on the
 * like layout to onLikeViewClicked. The constructor looks up each view under source and fails if
 * an id is missing or has the wrong type. unbind undoes this by clearing the fields and removing
 * the click listener, and it can succeed only once.
 */
package com.pt.leo.ui.view.feed;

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

public class FeedItemCommentItemView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already released.
   */
  private FeedItemCommentItemView target;

  private View likeLayoutView;

  @UiThread
  public FeedItemCommentItemView_ViewBinding(FeedItemCommentItemView target) {
    // Uses the view itself as the root for every lookup.
    this(target, target);
  }

  @UiThread
  public FeedItemCommentItemView_ViewBinding(final FeedItemCommentItemView target, View source) {
    this.target = target;

    View view;
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.good_comment_user_avatar, "field 'mUserAvatar'", SimpleDraweeView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.good_comment_user_name, "field 'mUserName'", TextView.class);
    target.mCommentLikeCount = Utils.findRequiredViewAsType(source, R.id.good_comment_like_count, "field 'mCommentLikeCount'", TextView.class);
    target.mCommentLikeIcon = Utils.findRequiredViewAsType(source, R.id.good_comment_like_icon, "field 'mCommentLikeIcon'", ImageView.class);
    target.mCommentText = Utils.findRequiredViewAsType(source, R.id.good_comment_text, "field 'mCommentText'", TextView.class);
    target.mCommentImages = Utils.findRequiredViewAsType(source, R.id.good_comment_images, "field 'mCommentImages'", NineGridImageView.class);
    // Kept in a field so that unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.good_comment_like_layout, "method 'onLikeViewClicked'");
    likeLayoutView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap does not toggle the like twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedItemCommentItemView target = this.target;
    // A second call to unbind throws instead of quietly passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserName = null;
    target.mCommentLikeCount = null;
    target.mCommentLikeIcon = null;
    target.mCommentText = null;
    target.mCommentImages = null;

    // Removing the listener stops later clicks from reaching onLikeViewClicked, which would
    // otherwise use the view fields that were just cleared.
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;
  }
}
