/*
 * Binds the view with id more onto a SearchTopListContainerViewHolder after the superclass binds
 * its own views; unbind reverses this, clearing mMore and then handing off to the superclass.
 */
package com.pt.leo.search;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.SimpleHorizonListViewHolder_ViewBinding;

public class SearchTopListContainerViewHolder_ViewBinding extends SimpleHorizonListViewHolder_ViewBinding {
  public SearchTopListContainerViewHolder target;

  @UiThread
  public SearchTopListContainerViewHolder_ViewBinding(SearchTopListContainerViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mMore = Utils.findRequiredView(source, R.id.more, "field 'mMore'");
  }

  @Override
  public void unbind() {
    SearchTopListContainerViewHolder target = this.target;
    // Nulling target before clearing fields makes a second unbind fail here rather than clearing
    // everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMore = null;

    super.unbind();
  }
}
