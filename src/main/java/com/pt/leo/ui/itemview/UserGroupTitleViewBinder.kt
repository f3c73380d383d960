/*
 * Binds a TitleItem to a row inflated from R.layout.user_group_title by copying its title string
 * into one TextView. The ItemBinder builds the holder, and bind passes model.title to bindTitle.
 */
package com.pt.leo.ui.itemview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.feed.item.TitleItem

import com.pt.leo.R

import lib.recycler.binder.ItemBinder
import lib.recycler.binder.BinderViewHolder

class UserGroupTitleViewBinder
    : ItemBinder<TitleItem, UserGroupTitleViewBinder.UserGroupTitleViewHolder>(TitleItem::class.java) {

    override fun bind(model: TitleItem, holder: UserGroupTitleViewHolder) {
        holder.bindTitle(model.title)
    }

    override fun createViewHolder(parent: ViewGroup?): UserGroupTitleViewHolder {
        return UserGroupTitleViewHolder(inflate(R.layout.user_group_title, parent, false))
    }

    class UserGroupTitleViewHolder(itemView: View) : BinderViewHolder(itemView) {

        @BindView(R.id.feed_shopping_title)
        lateinit var mTitleView: TextView

        init {
            // The view is found in init, so it is set before any bind call; the !! throws if the
            // layout lacks that id.
            mTitleView = itemView.findViewById(R.id.feed_shopping_title)!!
        }

        fun bindTitle(title: String) {
            mTitleView.text = title
        }
    }
}
