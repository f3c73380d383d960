package com.pt.leo.ui.itemview

import android.view.View
import base.list.item.ItemViewModel
import app.navigation.NavigationHelper
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import app.feed.item.BottomEmptyModel
import app.feed.item.IconItem
import app.feed.item.IdMatchFeedItemViewModel
import app.feed.loader.MultiTypeAdapter
import app.quickreply.BaseViewModel

/**
 * 相关视频容器
 */
class FollowRelatedVideoContainerViewHolder(
  itemView: View,
  vm: BaseViewModel,
  val tabId: String
) : RelatedVideoContainerViewHolder(itemView, vm) {

  override fun createBinders(): MultiTypeAdapter {
    val adapter = MultiTypeAdapter()
    adapter.register(AllRelatedVideoItemBinder(mBasicViewModel))
    adapter.register(BottomEmptyBinder(R.layout.item_footer_empty_view))
    adapter.register(
      MoreVideoBinder(
        2131558671
      ) { v: View? -> onActionClicked() }
    )
    return adapter
  }

  override fun buildContentItems(list: List<FeedItem>?): List<ItemViewModel> {
    val viewModelList = ArrayList<ItemViewModel>()
    if (!list.isNullOrEmpty()) {
      // empty view
      viewModelList.add(BottomEmptyModel())
      // video list, skipping items with status 2
      for (videoItem in list) {
        if (videoItem.status != 2) {
          viewModelList.add(IdMatchFeedItemViewModel(videoItem))
        }
      }
      // icon more
      viewModelList.add(IconItem(R.drawable.base_item_icon_more))
    }
    return viewModelList
  }

  override fun onActionClicked() {
    super.onActionClicked()
    NavigationHelper.openRelatedVideosWithTag(
      itemView.context,
      feedId,
      feedTag,
      tabId,
      mBasicViewModel!!.sourceType
    )
  }

}
