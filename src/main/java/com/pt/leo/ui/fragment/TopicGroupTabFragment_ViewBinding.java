/*
 * Binds the one linear container of the topic group tab layout into its fragment's field, and
 * clears it on unbind.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class TopicGroupTabFragment_ViewBinding implements Unbinder {
  public TopicGroupTabFragment target;

  @UiThread
  public TopicGroupTabFragment_ViewBinding(TopicGroupTabFragment target, View source) {
    this.target = target;

    // This lookup is required, so a layout without this id throws here.
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.topic_group_tab_container, "field 'mItemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicGroupTabFragment target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
  }
}
