/*
 * Reuses the topic row binding but hides the icon overlay on every new holder; `?.` skips holders
 * whose binding has no overlay.
 */
package com.pt.leo.ui.itemview

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

class FollowedTopicListItemViewBinder(lifecycleOwner: LifecycleOwner): TopicListItemViewBinder(lifecycleOwner) {
    override fun createViewHolder(parent: ViewGroup?): TopicListItemViewHolder {
        val holder = super.createViewHolder(parent)
        holder.mTopicBind.mIconOverlay?.visibility = View.GONE
        return holder
    }
}
