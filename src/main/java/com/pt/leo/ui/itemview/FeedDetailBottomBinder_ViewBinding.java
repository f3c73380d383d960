/*
 * Binds the favorite icon to FeedDetailBottomBinder and routes taps on the favorite and share
 * views to its handlers. The found views are kept here so unbind can remove their listeners.
 * unbind then clears the fields and the target, and it can succeed only once.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

/** ButterKnife's binding of {@link FeedDetailBottomBinder} (written as the processor writes it). */
public class FeedDetailBottomBinder_ViewBinding implements Unbinder {
  public FeedDetailBottomBinder target;
  public View favorView;
  public View shareView;

  @UiThread
  public FeedDetailBottomBinder_ViewBinding(final FeedDetailBottomBinder target, View source) {
    this.target = target;

    // The favorite view is required and throws if missing. It is both a field, cast to ImageView,
    // and a click target.
    View view = Utils.findRequiredView(source, R.id.feed_detail_bottom_favor, "field 'mFeedDetailBottomFavor' and method 'onFavorViewClicked'");
    target.mFeedDetailBottomFavor = Utils.castView(view, R.id.feed_detail_bottom_favor, "field 'mFeedDetailBottomFavor'", ImageView.class);
    favorView = view;
    // ButterKnife's debouncing listener keeps a burst of rapid taps from each calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavorViewClicked();
      }
    });
    // Share has no field on the target. Only the view is kept, so its listener can be removed on
    // unbind.
    view = Utils.findRequiredView(source, R.id.feed_detail_bottom_share, "method 'onShareViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailBottomBinder target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedDetailBottomFavor = null;
    // Removing the listeners stops the views from holding the target through the anonymous click
    // listeners.
    favorView.setOnClickListener(null);
    favorView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
