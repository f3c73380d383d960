package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.UiThread;

import b.c.c_2;
import b.c.e_2;

import com.pt.leo.R;

public class FeedItemViewHolder$FeedItemGodCommentBind_ViewBinding extends CommentBind_ViewBinding {
  public FeedItemViewHolder.FeedItemGodCommentBind target;

  public View likeView;

  @UiThread
  public FeedItemViewHolder$FeedItemGodCommentBind_ViewBinding(
      final FeedItemViewHolder.FeedItemGodCommentBind target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = e_2.e(source, R.id.room_like_icon, "method 'onLikeViewClicked'");
    likeView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View clickedView) {
        target.onLikeViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    likeView.setOnClickListener(null);
    likeView = null;

    super.unbind();
  }
}
