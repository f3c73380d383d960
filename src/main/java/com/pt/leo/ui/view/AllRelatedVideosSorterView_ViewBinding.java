/*
 * Binds an AllRelatedVideosSorterView to its layout. The constructor looks up the title text, the
 * left icon and the sort view under a source view, and stores the first two on the target.
 * Debounced clicks on the sort view are routed to onClickSorterView. unbind clears those
 * references and the listener, and works only once per binding.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.pt.leo.R;

public final class AllRelatedVideosSorterView_ViewBinding implements Unbinder {
  public AllRelatedVideosSorterView target;

  public View sorterClickView;

  @UiThread
  public AllRelatedVideosSorterView_ViewBinding(AllRelatedVideosSorterView target) {
    // The view itself serves as the root for finding its children.
    this(target, target);
  }

  @UiThread
  public AllRelatedVideosSorterView_ViewBinding(final AllRelatedVideosSorterView target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'leftIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sort_view, "method 'onClickSorterView'");
    // Kept in a field so unbind can later detach the click listener.
    sorterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSorterView();
      }
    });
  }

  @Override
  public void unbind() {
    AllRelatedVideosSorterView target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.leftIcon = null;

    sorterClickView.setOnClickListener(null);
    sorterClickView = null;
  }
}
