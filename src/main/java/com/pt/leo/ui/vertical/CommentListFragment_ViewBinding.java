/*
 * Connects CommentListFragment's annotated fields and click methods to views in the inflated
 * layout, after the parent binding has handled the inherited fields, and undoes all of it in
 * unbind. Each of the four clickable views is kept in a field so that unbind can remove its
 * listener; unbind must come after the constructor and run once.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class CommentListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  public CommentListFragment target;

  public View publishCommentView;

  public View publishBtnView;

  public View closeView;

  public View quickReplyView;

  @UiThread
  public CommentListFragment_ViewBinding(final CommentListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks the view's type
    // against TextView.
    view = Utils.findRequiredView(source, R.id.publish_view, "field 'mPublishCommentText' and method 'onClickCommentEdit'");
    target.mPublishCommentText = Utils.castView(view, R.id.publish_view, "field 'mPublishCommentText'", TextView.class);
    publishCommentView = view;
    // ButterKnife's debouncing listener drops clicks that arrive straight after an accepted one,
    // so a quick double tap does not open the dialog twice or submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCommentEdit();
      }
    });
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_publish, "field 'mPublishBtn' and method 'onClickPublish'");
    target.mPublishBtn = Utils.castView(view, R.id.comment_publish, "field 'mPublishBtn'", TextView.class);
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPublish();
      }
    });
    // Close and quick reply bind only a method and no field, so only the View is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.quick_reply, "method 'onClickQuickReplyBtn'");
    quickReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQuickReplyBtn();
      }
    });
  }

  @Override
  public void unbind() {
    CommentListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPublishCommentText = null;
    target.mCommentCount = null;
    target.mPublishBtn = null;

    // Listeners are removed before the view references are dropped, and super.unbind comes last so
    // the parent clears its own bindings after this class.
    publishCommentView.setOnClickListener(null);
    publishCommentView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    quickReplyView.setOnClickListener(null);
    quickReplyView = null;

    super.unbind();
  }
}
