/*
 * Binds a related-video container model to its view holder. Each holder is created with the view
 * model and tab id given to this binder, and each bind passes only the model's data to
 * bindContainer.
 */
package app.feed.binding

import android.view.ViewGroup
import app.feed.item.AllRelatedVideoContainerModel
import app.quickreply.BaseViewModel
import com.pt.leo.R
import com.pt.leo.ui.itemview.FollowRelatedVideoContainerViewHolder
import lib.recycler.binder.ItemBinder

class FollowRelatedContainerBinder(private val vm:BaseViewModel, private val tabId:String): ItemBinder<AllRelatedVideoContainerModel,FollowRelatedVideoContainerViewHolder>(AllRelatedVideoContainerModel::class.java)   {
  override fun bind(
    model: AllRelatedVideoContainerModel,
    holder: FollowRelatedVideoContainerViewHolder
  ) {
    // Only model.data reaches the holder; the model object itself is not kept.
    holder.bindContainer(model.data)
  }

  override fun createViewHolder(parent: ViewGroup?): FollowRelatedVideoContainerViewHolder  =
    FollowRelatedVideoContainerViewHolder( inflate(R.layout.follow_related_video_container,parent),vm, tabId)
}
