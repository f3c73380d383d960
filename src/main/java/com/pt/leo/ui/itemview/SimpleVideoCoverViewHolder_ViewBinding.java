package com.pt.leo.ui.itemview;

import android.view.View;

import butterknife.Unbinder;

/** ButterKnife binding of {@link SimpleVideoCoverViewHolder}: it binds no fields of its own (its subclasses' bindings extend it). */
public class SimpleVideoCoverViewHolder_ViewBinding implements Unbinder {
  public SimpleVideoCoverViewHolder_ViewBinding(SimpleVideoCoverViewHolder target, View source) {
  }

  @Override
  public void unbind() {
  }
}
