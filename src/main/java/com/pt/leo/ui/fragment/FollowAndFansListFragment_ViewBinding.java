/*
 * ButterKnife-style binding for FollowAndFansListFragment. The base binding is set up first, then
 * the title views are attached, and the finish button is wired to the fragment's finish().
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class FollowAndFansListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  public FollowAndFansListFragment target3;

  public View view2;

  @UiThread
  public FollowAndFansListFragment_ViewBinding(FollowAndFansListFragment target, View source) {
    super(target, source);

    this.target3 = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'mTitleContainer'");
    // Debounced listener so that rapid repeat taps on the close button are coalesced before
    // finish() is called.
    view2 = Utils.findRequiredView(source, R.id.finish, "method 'finish'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  public void unbind() {
    FollowAndFansListFragment target = this.target3;
    // A second unbind throws, because target3 is cleared on the first call. The subclass fields
    // and the listener are released before the base binding unbinds.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target3 = null;

    target.mTitle = null;
    target.mTitleContainer = null;

    view2.setOnClickListener(null);
    view2 = null;

    super.unbind();
  }
}
