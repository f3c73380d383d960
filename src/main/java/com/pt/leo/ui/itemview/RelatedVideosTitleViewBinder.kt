/*
 * Binds a HeaderItem to a row inflated from R.layout.related_videos_title, which shows only the
 * item's title. The ItemBinder creates the holder, and bind then passes the model to the holder,
 * which writes model.title into its TextView.
 */
package com.pt.leo.ui.itemview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.feed.item.HeaderItem

import com.pt.leo.R

import lib.recycler.binder.ItemBinder
import lib.recycler.binder.BinderViewHolder

class RelatedVideosTitleViewBinder
    : ItemBinder<HeaderItem, RelatedVideosTitleViewBinder.RelatedVideosTitleViewHolder>(HeaderItem::class.java) {

    override fun bind(model: HeaderItem, holder: RelatedVideosTitleViewHolder) {
        holder.bindModel(model)
    }

    override fun createViewHolder(parent: ViewGroup?): RelatedVideosTitleViewHolder {
        return RelatedVideosTitleViewHolder(inflate(R.layout.related_videos_title, parent, false))
    }

    class RelatedVideosTitleViewHolder(itemView: View) : BinderViewHolder(itemView) {
        @BindView(R.id.feed_shopping_title)
        lateinit var mTitle: TextView

        init {
            // The TextView is looked up in init, so it is set once the holder is built; the !!
            // throws if the inflated layout has no view with that id.
            mTitle = itemView.findViewById(R.id.feed_shopping_title)!!
        }

        fun bindModel(model: HeaderItem) {
            mTitle.text = model.title
        }
    }
}
