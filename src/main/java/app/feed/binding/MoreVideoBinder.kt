/*
 * Binds an icon item to the "more videos" tile. Each holder is inflated from the given layout, and
 * each bind sets the item's icon and attaches the shared click listener.
 */
package app.feed.binding

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.feed.item.IconItem
import com.pt.leo.ui.itemview.MoreVideoHolder
import lib.recycler.binder.ItemBinder

/**
 * 更多视频
 */
class MoreVideoBinder(@LayoutRes private val layoutId:Int, private val onClickListener: View.OnClickListener): ItemBinder<IconItem,MoreVideoHolder>(
  IconItem::class.java) {
  override fun bind(model: IconItem, holder: MoreVideoHolder) {
    holder.bgImg.setImageResource( model.iconRes)
    // This is the same listener the holder gets at creation, and it is set again on every rebind.
    holder.itemView.setOnClickListener(onClickListener)
  }

  override fun createViewHolder(parent: ViewGroup?): MoreVideoHolder {
    return MoreVideoHolder(inflate(layoutId,parent), onClickListener)
  }
}
