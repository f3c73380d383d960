/*
 * Attaches the like icon of a god-comment item to its click handler, on top of the comment
 * bindings set up by the parent binding. The constructor binds the parent's views first and then
 * adds its own listener. On unbind it clears its own listener before handing over to the parent.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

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
    // A required lookup: if the layout has no view with this id, ButterKnife throws at
    // construction, and the string is used in that error message.
    view = Utils.findRequiredView(source, R.id.room_like_icon, "method 'onLikeViewClicked'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Only the first unbind is allowed; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    likeView.setOnClickListener(null);
    likeView = null;

    super.unbind();
  }
}
