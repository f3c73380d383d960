/*
 * Wires a VerticalTopicListFragment to its inflated layout: the constructor fills the fragment's
 * root and VerticalVideoView fields and routes taps on the back view to onClickBack. unbind
 * reverses all of that and may run only once per binding.
 */
package com.pt.leo.ui.vertical;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.pt.leo.R;

public class VerticalTopicListFragment_ViewBinding implements Unbinder {
   public VerticalTopicListFragment target;
   public View backView;

   @UiThread
   public VerticalTopicListFragment_ViewBinding(final VerticalTopicListFragment target, View view) {
      this.target = target;
      target.mRoot = Utils.findRequiredView(view, R.id.root, "field 'mRoot'");
      target.mVerticalVideoView = Utils.findRequiredViewAsType(view, R.id.vertical_video_view, "field 'mVerticalVideoView'", VerticalVideoView.class);
      view = Utils.findRequiredView(view, R.id.back, "method 'onClickBack'");
      this.backView = view;
      // The debouncing listener ignores further taps until a re-enable it posts has run, so a
      // burst of taps calls onClickBack once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClickBack();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      VerticalTopicListFragment target = this.target;
      if (target != null) {
         this.target = null;
         target.mRoot = null;
         target.mVerticalVideoView = null;
         // Clearing the listener drops its captured reference to the fragment, so the back view no
         // longer reaches it after unbinding.
         this.backView.setOnClickListener(null);
         this.backView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
