/*
 * Abstract followed-topics list screen that uses a layout with bottom margin and an adapter whose
 * only renderer is the followed-topic item binder. Subclasses such as
 * SelfFollowedTopicListFragment supply the loader.
 */
package com.pt.leo.ui.fragment

import com.pt.leo.R
import com.pt.leo.ui.itemview.FollowedTopicListItemViewBinder
import com.pt.leo.ui.loader.ItemModelPagingAdapter
import com.pt.leo.ui.loader.RecyclerListLoaderFragment

/**
 * 关注话题列表
 */
abstract class FollowedTopicListFragment : RecyclerListLoaderFragment() {
    override fun getRootLayoutRes(): Int = R.layout.fragment_loader_recycler_list_margin_bottom

    override fun createMultiTypeAdapter(): ItemModelPagingAdapter {
        val adapter = ItemModelPagingAdapter()
        // The binder is given this fragment as its host.
        adapter.registerRenderer(FollowedTopicListItemViewBinder(this))
        return adapter
    }
}
