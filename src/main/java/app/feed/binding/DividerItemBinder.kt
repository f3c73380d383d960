/*
 * Binds divider models to a holder whose inflated view is as wide as its parent and as tall as the
 * given dimension resource; binding itself sets nothing on the holder.
 */
package app.feed.binding

import android.view.ViewGroup
import androidx.annotation.DimenRes
import com.pt.leo.R
import com.pt.leo.ui.itemview.DividerViewHolder
import lib.recycler.binder.ItemBinder

class DividerItemBinder(@DimenRes val dividerHeight:Int): ItemBinder<DividerItemModel,DividerViewHolder>(
  DividerItemModel::class.java) {
  override fun createViewHolder(parent: ViewGroup?): DividerViewHolder {
  val rootView = inflate(R.layout.divider_item, parent, false)

  // The layout params are replaced here, so the pixel offset of dividerHeight overrides whatever
  // height the layout declares.
  rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.resources.getDimensionPixelOffset(dividerHeight))
 return DividerViewHolder(rootView)
}

override fun bind(model: DividerItemModel, holder: DividerViewHolder) {
    
}
}
