/*
 * Extends the list-loader binding for TabUnLoginRecommendFragment with a sticky nav layout and a
 * ViewStub for the login bar. The parent constructor runs first to bind the shared views. unbind
 * clears the two added fields before the parent unbinds.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.pt.leo.ui.widget.StickyNavLayout;

public final class TabUnLoginRecommendFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {

  public TabUnLoginRecommendFragment target10;

  @UiThread
  public TabUnLoginRecommendFragment_ViewBinding(TabUnLoginRecommendFragment fragment, View source) {
    super(fragment, source);
    this.target10 = fragment;

    fragment.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.sticky_layout,"field 'mStickyNavLayout'", StickyNavLayout.class);
    // The stub is bound un-inflated, so the fragment receives the ViewStub itself and not the
    // login bar it will later inflate.
    fragment.mLoginBarStub = Utils.findRequiredViewAsType(source, R.id.loadLoginBar,"field 'mLoginBarStub'", ViewStub.class);
  }

  @Override
  public void unbind() {

    TabUnLoginRecommendFragment fragment = target10;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared so that a second unbind fails at the null check above.
    target10 = null;

    fragment.mStickyNavLayout = null;
    fragment.mLoginBarStub = null;

    super.unbind();
  }
}
