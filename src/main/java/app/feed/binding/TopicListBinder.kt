/*
 * Reuses TopicListAdapter's holders but hides each one's icon overlay as the holder is created.
 */
package app.feed.binding

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.pt.leo.ui.itemview.TopicListItemViewHolder

class TopicListBinder(lifecycleOwner: LifecycleOwner):TopicListAdapter(lifecycleOwner) {
  override fun createViewHolder(parent: ViewGroup?): TopicListItemViewHolder {
    val holder=super.createViewHolder(parent)
    // This is skipped when the holder has no overlay view.
    holder.topicItemView.mIconOverlay?.setVisibility(View.GONE)
    return holder
  }
}
