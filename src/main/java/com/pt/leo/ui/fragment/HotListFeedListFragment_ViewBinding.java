/*
 * Binding for HotListFeedListFragment. After the base binding it attaches four required views: a
 * header view, the top bar stub, the back view and a StickyNavLayout. unbind clears them in
 * reverse and then delegates to the base.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.pt.leo.ui.widget.StickyNavLayout;

public class HotListFeedListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  public HotListFeedListFragment target7;

  @UiThread
  public HotListFeedListFragment_ViewBinding(HotListFeedListFragment target, View source) {
    super(target, source);

    this.target7 = target;

    // The field mStatusBarView is bound to the view with id header_stub.
    target.mStatusBarView = Utils.findRequiredView(source, R.id.header_stub, "field 'mStatusBarView'");
    target.mTopBarStub = Utils.findRequiredViewAsType(source, R.id.top_bar_stub, "field 'mTopBarStub'", ViewStub.class);
    target.mBackView = Utils.findRequiredView(source, R.id.back, "field 'mBackView'");
    // Binding fails if this id is missing or is not a StickyNavLayout.
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_nav_layout, "field 'mStickyNavLayout'", StickyNavLayout.class);
  }

  @Override
  public void unbind() {
    HotListFeedListFragment target = this.target7;
    // Guards against a double unbind; target7 is nulled before the fields are cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target7 = null;

    target.mStatusBarView = null;
    target.mTopBarStub = null;
    target.mBackView = null;
    target.mStickyNavLayout = null;

    super.unbind();
  }
}
