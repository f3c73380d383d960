/*
 * ButterKnife binding for CardEmptyViewVH. The constructor assigns both required views from the
 * item view and throws if an id is missing or has the wrong type. unbind nulls them once and
 * throws on a second call.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

/**
 * @see CardEmptyViewVH
 */
public class CardEmptyViewVH_ViewBinding implements Unbinder {
  private CardEmptyViewVH target;

  @UiThread
  public CardEmptyViewVH_ViewBinding(CardEmptyViewVH target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.empty_view_image, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.empty_view_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardEmptyViewVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
