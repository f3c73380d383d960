package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

/** ButterKnife binding of {@link MoreVideoHolder} (a Kotlin holder: no binding is generated for it here). */
public class MoreVideoHolder_ViewBinding implements Unbinder {
  public MoreVideoHolder_ViewBinding(MoreVideoHolder target, View source) {
    target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
