/*
 * Extends the comment binding with the views a second-level comment card adds. The parent binding
 * runs first. Then the constructor stores the create-time text, the reply-layout stub and an
 * optional good-comment image on the target, and wires four debounced click targets. The avatar
 * and the author name both lead to jumpToUserInfo. unbind releases this class's own fields and
 * listeners first, then hands over to the parent's cleanup.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.itemview.CommentBind_ViewBinding;

public class CardComment2rdVH$Comment2ndBind_ViewBinding extends CommentBind_ViewBinding {
  /**
   * Typed as the nested holder class so that the extra fields this binding fills can be reached.
   */
  public CardComment2rdVH.Comment2ndBind target;

  public View likeView;

  public View rootView;

  public View jumpView;

  public View jumpAvatarView;

  @UiThread
  public CardComment2rdVH$Comment2ndBind_ViewBinding(final CardComment2rdVH.Comment2ndBind target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCreateTimeView = Utils.findRequiredViewAsType(source, R.id.mCreateTime, "field 'mCreateTimeView'", TextView.class);
    target.mReplayLayoutStub = Utils.findRequiredViewAsType(source, R.id.mReplayLayout, "field 'mReplayLayoutStub'", ViewStub.class);
    // Optional lookup: if the layout lacks this id, the field is left null instead of throwing.
    target.mGoodCommentImage = Utils.findOptionalViewAsType(source, R.id.mGoodCommentImage, "field 'mGoodCommentImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.mVoteView, "method 'onLikeViewClicked'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mRootView, "method 'onRootClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootClicked();
      }
    });
    // The avatar and the author name share one handler, but each view keeps its own field so its
    // listener can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.mAvatar, "method 'jumpToUserInfo'");
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.mAuthorName, "method 'jumpToUserInfo'");
    jumpAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserInfo();
      }
    });
  }

  @Override
  public void unbind() {
    CardComment2rdVH.Comment2ndBind target = this.target;
    // The first unbind clears target, so a second call fails here before any parent cleanup runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCreateTimeView = null;
    target.mReplayLayoutStub = null;
    target.mGoodCommentImage = null;

    likeView.setOnClickListener(null);
    likeView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;
    jumpAvatarView.setOnClickListener(null);
    jumpAvatarView = null;

    // The parent cleanup runs only after this subclass has released its own views and listeners.
    super.unbind();
  }
}
