/*
 * Looks up the text view by id inside a source view, stores it on the target's contentTv field,
 * and clears that field again on unbind.
 */
package com.pt.leo.ui.itemview.overlay.overlays.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

public final class VideoCornerMarkView_ViewBinding implements Unbinder {
  public VideoCornerMarkView target;

  @UiThread
  public VideoCornerMarkView_ViewBinding(VideoCornerMarkView target) {
    // The target itself is the view searched, so the text view must sit in the target's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public VideoCornerMarkView_ViewBinding(VideoCornerMarkView target, View source) {
    this.target = target;
    target.contentTv = Utils.findOptionalViewAsType(source, R.id.overlay_corner_mark_text, "field 'contentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoCornerMarkView target = this.target;
    // The target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.contentTv = null;
  }
}
