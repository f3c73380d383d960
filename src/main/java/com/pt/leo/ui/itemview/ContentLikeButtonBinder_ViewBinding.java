/*
 * Connects a ContentLikeButtonBinder to the views under a source view. The like view is required
 * and gets click and long-click handlers that call back into the binder, while the dislike view is
 * wired only if the layout has it. Several like and dislike subviews are stored in the binder's
 * fields. unbind clears those fields and detaches the listeners, and it may run only once per
 * binding.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.pt.leo.R;
import com.pt.leo.ui.common.FeedStableSizeTextView;

public class ContentLikeButtonBinder_ViewBinding implements Unbinder {
  public ContentLikeButtonBinder target;

  /**
   * The listener-holding views are kept here as well, so unbind can still detach their listeners
   * after the binder's fields are nulled.
   */
  public View likeViewRef;
  public View dislikeViewRef;

  @UiThread
  public ContentLikeButtonBinder_ViewBinding(final ContentLikeButtonBinder binder, View source) {
    this.target = binder;

    View view;
    // A required lookup throws if the layout lacks the view, and its message names the field and
    // the handlers that needed it.
    view = Utils.findRequiredView(source, R.id.like_view, "field 'mLikeView', method 'onLikeClicked', and method 'onLikeLongClick'");
    binder.mLikeView = view;
    likeViewRef = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // calls onLikeClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        binder.onLikeClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The binder's return value decides whether the long press is consumed.
        return binder.onLikeLongClick();
      }
    });
    // Optional lookups leave the field null when the layout lacks the view, so mLikeAnim,
    // mDislikeImage and mDisLikeCountText may be null in the binder.
    binder.mLikeAnim = Utils.findOptionalViewAsType(source, R.id.like_anim, "field 'mLikeAnim'", LottieAnimationView.class);
    binder.mLikeImage = Utils.findRequiredViewAsType(source, R.id.like_image, "field 'mLikeImage'", ImageView.class);
    binder.mLikeEmojiImageAnim = Utils.findRequiredViewAsType(source, R.id.like_emoji_image, "field 'mLikeEmojiImageAnim'", ImageView.class);
    binder.mLikeCountText = Utils.findRequiredViewAsType(source, R.id.like_count_text, "field 'mLikeCountText'", AppCompatTextView.class);
    binder.mDislikeImage = Utils.findOptionalViewAsType(source, R.id.dislike_image, "field 'mDislikeImage'", ImageView.class);
    binder.mDisLikeCountText = Utils.findOptionalViewAsType(source, R.id.dislike_text, "field 'mDisLikeCountText'", FeedStableSizeTextView.class);
    // The dislike view is optional, so dislikeViewRef stays null when it is absent, and unbind
    // checks for that.
    view = source.findViewById(R.id.dislike_view);
    if (view != null) {
      dislikeViewRef = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          binder.onDislikeClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    ContentLikeButtonBinder target = this.target;
    // The target is cleared first, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeView = null;
    target.mLikeAnim = null;
    target.mLikeImage = null;
    target.mLikeEmojiImageAnim = null;
    target.mLikeCountText = null;
    target.mDislikeImage = null;
    target.mDisLikeCountText = null;

    // likeViewRef is non-null here because the constructor's required lookup succeeded.
    likeViewRef.setOnClickListener(null);
    likeViewRef.setOnLongClickListener(null);
    likeViewRef = null;
    if (dislikeViewRef != null) {
      dislikeViewRef.setOnClickListener(null);
      dislikeViewRef = null;
    }
  }
}
