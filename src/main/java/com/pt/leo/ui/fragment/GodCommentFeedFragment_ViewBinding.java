/*
 * Binding for GodCommentFeedFragment, which only wires the finish button to the fragment's
 * finish() through a debounced click listener. The view is kept in a field so that unbind can
 * detach the listener.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class GodCommentFeedFragment_ViewBinding implements Unbinder {
  public GodCommentFeedFragment target;

  public View view;

  @UiThread
  public GodCommentFeedFragment_ViewBinding(final GodCommentFeedFragment target, View source) {
    this.target = target;

    View view;
    // Binding fails if the layout has no R.id.finish view.
    view = Utils.findRequiredView(source, R.id.finish, "method 'finish'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second unbind throws. Clearing target first marks the binding as released before the
    // listener is removed.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    view.setOnClickListener(null);
    view = null;
  }
}
