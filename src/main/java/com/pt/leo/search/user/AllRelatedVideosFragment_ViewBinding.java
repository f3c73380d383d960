/*
 * Binds the floating sorter view of an AllRelatedVideosFragment after the parent binding has bound
 * its list views. On unbind it clears that field first and then hands off to the parent.
 */
package com.pt.leo.search.user;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

import com.pt.leo.R;
import com.pt.leo.ui.view.AllRelatedVideosSorterView;

public class AllRelatedVideosFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
  public AllRelatedVideosFragment target;

  @UiThread
  public AllRelatedVideosFragment_ViewBinding(AllRelatedVideosFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mFloatingSorterView = Utils.findRequiredViewAsType(source, R.id.floatingSorterView, "field 'mFloatingSorterView'", AllRelatedVideosSorterView.class);
  }

  @Override
  public void unbind() {
    AllRelatedVideosFragment target = this.target;
    // Because target is nulled right after this check, the binding is single-use and a second
    // unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFloatingSorterView = null;

    super.unbind();
  }
}
