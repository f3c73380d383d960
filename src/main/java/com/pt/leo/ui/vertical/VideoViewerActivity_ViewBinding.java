/*
 * Connects a VideoViewerActivity to its layout: the comment text view and player view go into its
 * fields, and taps on the close view call finishActivity. The one-argument constructor searches
 * the window's decor view, so setContentView must already have run. unbind clears the fields and
 * the click listener and throws on a second call.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.video.VideoPlayerView;

public class VideoViewerActivity_ViewBinding implements Unbinder {
   public VideoViewerActivity target;
   public View finishView;

   @UiThread
   public VideoViewerActivity_ViewBinding(VideoViewerActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public VideoViewerActivity_ViewBinding(final VideoViewerActivity target, View view) {
      this.target = target;
      target.mCommentTv = Utils.findRequiredViewAsType(view, R.id.comment_tv, "field 'mCommentTv'", TextView.class);
      target.mPlayerView = Utils.findRequiredViewAsType(view, R.id.player_view, "field 'mPlayerView'", VideoPlayerView.class);
      // The parameter now holds the close view; the debouncing listener ignores further taps until
      // a re-enable it posts has run.
      view = Utils.findRequiredView(view, R.id.close, "method 'finishActivity'");
      this.finishView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.finishActivity();
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      VideoViewerActivity target = this.target;
      if (target != null) {
         this.target = null;
         target.mCommentTv = null;
         target.mPlayerView = null;
         this.finishView.setOnClickListener(null);
         this.finishView = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
