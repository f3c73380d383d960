/*
 * Binds title header models by copying the title and subtitle into the holder and attaching the
 * binder's click listener to the subtitle. The base view model goes to the holder when it is
 * created.
 */
package app.feed.binding

import android.view.View
import android.view.ViewGroup
import app.feed.item.TitleHeaderModel
import app.quickreply.BaseViewModel
import com.pt.leo.R
import com.pt.leo.ui.itemview.TitleHeaderViewHolder
import lib.recycler.binder.ItemBinder

class TitleHeaderItemBinder(private val clickListener: View.OnClickListener, private val vm: BaseViewModel): ItemBinder<TitleHeaderModel, TitleHeaderViewHolder>(
  TitleHeaderModel::class.java) {
  override fun bind(model: TitleHeaderModel, holder: TitleHeaderViewHolder) {
    holder.titleTv.text =  model.title
    holder.subTitleTv.text= model.subTitle
    // The same listener instance is attached on every bind, so a recycled holder keeps it. The
    // title view gets no listener from this binder.
    holder.subTitleTv.setOnClickListener(clickListener)
    
  }

  override fun createViewHolder(parent: ViewGroup?): TitleHeaderViewHolder  =TitleHeaderViewHolder(inflate(R.layout.title_header_item, parent), vm)
}
