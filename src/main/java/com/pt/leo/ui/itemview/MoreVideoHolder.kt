/*
 * Holds a row's background ImageView, bound by ButterKnife on construction, and stores a click
 * listener that this class never attaches itself.
 */
package com.pt.leo.ui.itemview

import android.view.View
import android.widget.ImageView
import butterknife.BindView
import butterknife.ButterKnife
import com.pt.leo.R

class MoreVideoHolder(
  itemView: View,
  val clickListener: View.OnClickListener
) : LifecycleViewHolder(itemView) {


  @BindView(R.id.bg_img)
  lateinit var bgImg: ImageView

  init {
    // Fills bgImg from the item view here, so it is ready once the holder exists.
    ButterKnife.bind(this, itemView)
  }
}
