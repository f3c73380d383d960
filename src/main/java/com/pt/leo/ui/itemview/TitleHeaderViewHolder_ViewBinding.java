package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pt.leo.R;

/** ButterKnife binding of {@link TitleHeaderViewHolder} (a Kotlin holder: no binding is generated for it here). */
public class TitleHeaderViewHolder_ViewBinding implements Unbinder {
  public TitleHeaderViewHolder_ViewBinding(TitleHeaderViewHolder target, View source) {
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.feed_shopping_title, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.feed_shopping_sub_title, "field 'subTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
