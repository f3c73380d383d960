/*
 * Butter Knife view binding: the constructor looks up two ViewStubs and a container view in the
 * source view and writes them into the target fragment's fields. unbind clears those fields and
 * drops the target.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public class FollowFeedListFragmentVertical_ViewBinding implements Unbinder {
  private FollowFeedListFragmentVertical target;

  @UiThread
  public FollowFeedListFragmentVertical_ViewBinding(FollowFeedListFragmentVertical target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not a
    // ViewStub.
    target.mLoaderLayoutStub = Utils.findRequiredViewAsType(source, R.id.followed_list_stub, "field 'mLoaderLayoutStub'", ViewStub.class);
    target.mNeedLoginStub = Utils.findRequiredViewAsType(source, R.id.need_login_viewstub, "field 'mNeedLoginStub'", ViewStub.class);
    target.mRecommendContainer = Utils.findRequiredView(source, R.id.recommend_list_container, "field 'mRecommendContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFeedListFragmentVertical target = this.target;
    // The first unbind nulls the target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoaderLayoutStub = null;
    target.mNeedLoginStub = null;
    target.mRecommendContainer = null;
  }
}
