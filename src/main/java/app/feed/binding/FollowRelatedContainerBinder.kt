package app.feed.binding

import android.view.ViewGroup
import app.feed.item.AllRelatedVideoContainerModel
import app.quickreply.BaseViewModel
import com.pt.leo.ui.itemview.FollowRelatedVideoContainerViewHolder
import j.b.c.r

class FollowRelatedContainerBinder(private val vm:BaseViewModel, private val tabId:String): r<AllRelatedVideoContainerModel,FollowRelatedVideoContainerViewHolder>(AllRelatedVideoContainerModel::class.java)   {
  override fun c(
    model: AllRelatedVideoContainerModel,
    holder: FollowRelatedVideoContainerViewHolder
  ) {
    holder.bindData(model.data)
  }

  override fun createViewHolder(parent: ViewGroup?): FollowRelatedVideoContainerViewHolder  =
    FollowRelatedVideoContainerViewHolder( inflate(2131558586,parent),vm, tabId)
}
