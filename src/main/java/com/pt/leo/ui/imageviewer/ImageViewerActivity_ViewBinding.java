/*
 * Binds the image viewer's views to the activity's fields using ButterKnife's required-view
 * lookups, and routes taps on the download view, through a debouncing listener, to
 * downloadCurrentPageImage. unbind reverses this and may be called only once.
 */
package com.pt.leo.ui.imageviewer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

import me.leo.imageviewer.viewer.view.DragDismissLayout;

public class ImageViewerActivity_ViewBinding implements Unbinder {
  public ImageViewerActivity target;

  /**
   * Kept apart from target.mDownloadView so the click listener can still be removed after the
   * target's fields are nulled.
   */
  public View downloadView;

  @UiThread
  public ImageViewerActivity_ViewBinding(ImageViewerActivity target) {
    // When given an activity alone, the binding uses the window's decor view as the root for
    // lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageViewerActivity_ViewBinding(final ImageViewerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout or has the wrong type.
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.txt_indicator, "field 'mIndicatorView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download, "field 'mDownloadView' and method 'downloadCurrentPageImage'");
    target.mDownloadView = view;
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadCurrentPageImage();
      }
    });
    target.mRootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mDragDismissLayout = Utils.findRequiredViewAsType(source, R.id.drag_dismiss_layout, "field 'mDragDismissLayout'", DragDismissLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageViewerActivity target = this.target;
    // A second call throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicatorView = null;
    target.mDownloadView = null;
    target.mRootLayout = null;
    target.mDragDismissLayout = null;
    target.mPager = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
