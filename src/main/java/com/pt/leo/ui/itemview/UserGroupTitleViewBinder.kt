package com.pt.leo.ui.itemview

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import app.feed.item.TitleItem

import com.pt.leo.R

import typed.adapter.binder.ItemViewBinder
import typed.adapter.binder.ItemViewHolder

class UserGroupTitleViewBinder
    : ItemViewBinder<TitleItem, UserGroupTitleViewBinder.UserGroupTitleViewHolder>(TitleItem::class.java) {

    override fun onBindViewHolder(model: TitleItem, holder: UserGroupTitleViewHolder) {
        holder.bindTitle(model.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): UserGroupTitleViewHolder {
        return UserGroupTitleViewHolder(inflate(R.layout.user_group_title, parent, false))
    }

    class UserGroupTitleViewHolder(itemView: View) : ItemViewHolder(itemView) {

        @BindView(R.id.feed_shopping_title)
        lateinit var mTitleView: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bindTitle(title: String) {
            mTitleView.text = title
        }
    }
}
