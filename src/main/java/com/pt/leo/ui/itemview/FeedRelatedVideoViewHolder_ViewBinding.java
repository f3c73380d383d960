/*
 * Binds the required play-state cover view of a related-video holder on top of the simple
 * video-cover bindings. On unbind it clears its own field before the parent binding clears the
 * rest.
 */
package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.widget.PlayingStateVideoCoverView;

public class FeedRelatedVideoViewHolder_ViewBinding extends SimpleVideoCoverViewHolder_ViewBinding {
  public FeedRelatedVideoViewHolder target;

  @UiThread
  public FeedRelatedVideoViewHolder_ViewBinding(FeedRelatedVideoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Required and typed: throws if the id is missing or if the view is not a
    // PlayingStateVideoCoverView.
    target.mVideoCoverView = Utils.findRequiredViewAsType(source, R.id.item_selections_video_cover_view, "field 'mVideoCoverView'", PlayingStateVideoCoverView.class);
  }

  @Override
  public void unbind() {
    FeedRelatedVideoViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoCoverView = null;

    super.unbind();
  }
}
