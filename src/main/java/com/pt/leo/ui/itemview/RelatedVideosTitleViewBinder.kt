package com.pt.leo.ui.itemview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.feed.item.HeaderItem

import com.pt.leo.R

import typed.adapter.binder.ItemViewBinder
import typed.adapter.binder.ItemViewHolder

class RelatedVideosTitleViewBinder
    : ItemViewBinder<HeaderItem, RelatedVideosTitleViewBinder.RelatedVideosTitleViewHolder>(HeaderItem::class.java) {

    override fun onBindViewHolder(model: HeaderItem, holder: RelatedVideosTitleViewHolder) {
        holder.bindModel(model)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RelatedVideosTitleViewHolder {
        return RelatedVideosTitleViewHolder(inflate(R.layout.related_videos_title, parent, false))
    }

    class RelatedVideosTitleViewHolder(itemView: View) : ItemViewHolder(itemView) {
        @BindView(R.id.feed_shopping_title)
        lateinit var mTitle: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bindModel(model: HeaderItem) {
            mTitle.text = model.title
        }
    }
}
