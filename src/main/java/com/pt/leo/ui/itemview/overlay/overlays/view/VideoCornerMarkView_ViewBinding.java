package com.pt.leo.ui.itemview.overlay.overlays.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.c.e_2;

import butterknife.Unbinder;

public final class VideoCornerMarkView_ViewBinding implements Unbinder {
  public VideoCornerMarkView target;

  @UiThread
  public VideoCornerMarkView_ViewBinding(VideoCornerMarkView target) {
    this(target, target);
  }

  @UiThread
  public VideoCornerMarkView_ViewBinding(VideoCornerMarkView target, View source) {
    this.target = target;
    target.contentTv = e_2.d(source, 2131362024, "field 'contentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoCornerMarkView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.contentTv = null;
  }
}
