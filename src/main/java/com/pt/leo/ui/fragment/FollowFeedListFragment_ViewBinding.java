/*
 * Binding for FollowFeedListFragment that adds one required ViewStub on top of the base loader
 * binding. Unbinding clears that field and then delegates to the base.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class FollowFeedListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  public FollowFeedListFragment target6;

  @UiThread
  public FollowFeedListFragment_ViewBinding(FollowFeedListFragment target, View source) {
    super(target, source);

    this.target6 = target;

    // findRequiredViewAsType fails at bind time if the id is missing or is not a ViewStub.
    target.mRefreshToastStub = Utils.findRequiredViewAsType(source, R.id.refresh_toast_stub, "field 'mRefreshToastStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    FollowFeedListFragment target = this.target6;
    if (target == null) {
      // Guards against a double unbind; target6 is nulled right after.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target6 = null;

    target.mRefreshToastStub = null;

    super.unbind();
  }
}
