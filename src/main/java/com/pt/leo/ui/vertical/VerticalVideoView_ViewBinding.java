/*
 * Fills a VerticalVideoView's mRecyclerView and mEmptyView from its layout. The one-argument
 * constructor searches the view's own children, which matches ButterKnife.bind(this) in initView.
 * unbind clears both fields and throws on a second call.
 */
package com.pt.leo.ui.vertical;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.widget.EmptyView;

public class VerticalVideoView_ViewBinding implements Unbinder {
   public VerticalVideoView target;

   @UiThread
   public VerticalVideoView_ViewBinding(VerticalVideoView target) {
      this(target, target);
   }

   @UiThread
   public VerticalVideoView_ViewBinding(VerticalVideoView target, View view) {
      this.target = target;
      // Throws if either id is missing or the found view has the wrong type, so the inflated
      // layout must contain both.
      target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.video_recycler_view, "field 'mRecyclerView'", PageRecyclerView.class);
      target.mEmptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      VerticalVideoView target = this.target;
      if (target != null) {
         this.target = null;
         target.mRecyclerView = null;
         target.mEmptyView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
