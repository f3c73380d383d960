/*
 * Binds profile items to recommend-user cards. Each holder is built with the base view model,
 * while each bind hands over the profile info, the page and the profile view model.
 */
package app.feed.binding

import android.view.ViewGroup
import app.feed.ProfileViewModel
import app.feed.item.ProfileItem
import app.quickreply.BaseViewModel
import com.pt.leo.R
import com.pt.leo.ui.itemview.RecommendUserViewHolder
import lib.recycler.binder.ItemBinder

/**
 * 推荐用户
 */
class RecommendUserBinder(
  private val userInfoViewModel: ProfileViewModel,
  private val basicViewModel: BaseViewModel,
): ItemBinder<ProfileItem, RecommendUserViewHolder>(
  ProfileItem::class.java) {
  override fun bind(model: ProfileItem, holder: RecommendUserViewHolder) {
    // The profile view model goes in on every bind rather than at creation, so a recycled holder
    // receives it again with each new item.
    holder.bindUser(model.mProfileInfo, model.page, userInfoViewModel)
  }

  override fun createViewHolder(parent: ViewGroup?): RecommendUserViewHolder {
    return RecommendUserViewHolder(inflate(R.layout.card_recommend_user,parent),basicViewModel)
  }
}
