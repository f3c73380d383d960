package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import b.c.c_2;
import b.c.e_2;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.pt.leo.R;
import com.pt.leo.ui.common.FeedStableSizeTextView;

public class ContentLikeButtonBinder_ViewBinding implements Unbinder {
  public ContentLikeButtonBinder target;

  public View likeViewRef;
  public View dislikeViewRef;

  @UiThread
  public ContentLikeButtonBinder_ViewBinding(final ContentLikeButtonBinder binder, View source) {
    this.target = binder;

    View view;
    view = e_2.e(source, R.id.like_view, "field 'mLikeView', method 'onLikeClicked', and method 'onLikeLongClick'");
    binder.mLikeView = view;
    likeViewRef = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        binder.onLikeClicked();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return binder.onLikeLongClick();
      }
    });
    binder.mLikeAnim = e_2.d(source, R.id.like_anim, "field 'mLikeAnim'", LottieAnimationView.class);
    binder.mLikeImage = e_2.f(source, R.id.like_image, "field 'mLikeImage'", ImageView.class);
    binder.mLikeEmojiImageAnim = e_2.f(source, R.id.like_emoji_image, "field 'mLikeEmojiImageAnim'", ImageView.class);
    binder.mLikeCountText = e_2.f(source, R.id.like_count_text, "field 'mLikeCountText'", AppCompatTextView.class);
    binder.mDislikeImage = e_2.d(source, R.id.dislike_image, "field 'mDislikeImage'", ImageView.class);
    binder.mDisLikeCountText = e_2.d(source, R.id.dislike_text, "field 'mDisLikeCountText'", FeedStableSizeTextView.class);
    view = source.findViewById(R.id.dislike_view);
    if (view != null) {
      dislikeViewRef = view;
      view.setOnClickListener(new c_2() {
        @Override
        public void a(View p0) {
          binder.onDislikeClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void a() {
    ContentLikeButtonBinder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLikeView = null;
    target.mLikeAnim = null;
    target.mLikeImage = null;
    target.mLikeEmojiImageAnim = null;
    target.mLikeCountText = null;
    target.mDislikeImage = null;
    target.mDisLikeCountText = null;

    likeViewRef.setOnClickListener(null);
    likeViewRef.setOnLongClickListener(null);
    likeViewRef = null;
    if (dislikeViewRef != null) {
      dislikeViewRef.setOnClickListener(null);
      dislikeViewRef = null;
    }
  }
}
