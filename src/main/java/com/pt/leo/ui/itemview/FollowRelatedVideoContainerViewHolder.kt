/*
 * Horizontal related-video container that wraps the videos in a leading empty spacer and a
 * trailing more icon. Tapping more opens the tagged related-videos page for this holder's tabId.
 */
package com.pt.leo.ui.itemview

import android.view.View
import app.navigation.NavigationHelper
import com.pt.leo.R
import com.pt.leo.api.model.FeedItem
import app.feed.binding.AllRelatedVideoItemBinder
import app.feed.binding.BottomEmptyBinder
import app.feed.binding.MoreVideoBinder
import app.feed.item.BottomEmptyModel
import app.feed.item.IconItem
import app.feed.item.IdMatchFeedItemViewModel
import app.feed.item.ListItem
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

  override fun createAdapter(): MultiTypeAdapter {
    val adapter = MultiTypeAdapter()
    adapter.register(AllRelatedVideoItemBinder(entrance))
    adapter.register(BottomEmptyBinder(R.layout.item_footer_empty_view))
    adapter.register(
      MoreVideoBinder(
        R.layout.item_related_video_footer
      ) { v: View? -> onMoreClick() }
    )
    return adapter
  }

  /**
   * A null or empty list gives no models at all. Otherwise, for example, three items with one of
   * status 2 give four models: the spacer, two videos and the icon.
   */
  override fun buildModels(list: List<FeedItem>?): List<ListItem> {
    val viewModelList = ArrayList<ListItem>()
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

  /**
   * Runs the inherited handling first, then navigates using the inherited series id, title and
   * entrance page source together with this holder's tabId.
   */
  override fun onMoreClick() {
    super.onMoreClick()
    NavigationHelper.openRelatedVideosWithTag(
      itemView.context,
      seriesId,
      title,
      tabId,
      entrance.pageSource
    )
  }

}
