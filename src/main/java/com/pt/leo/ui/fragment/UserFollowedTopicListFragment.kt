/*
 * Shows the topics another user follows. The user id comes from the fragment arguments and seeds a
 * lazily built view model. That view model's loader feeds the list inherited from the parent
 * fragment. The empty view is given a follow icon and text aimed at other users.
 */
package com.pt.leo.ui.fragment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.pt.leo.R
import com.pt.leo.ui.loader.ItemModelLoader
import com.pt.leo.ui.loader.LoaderLayout
import app.util.ResourceUtil

class UserFollowedTopicListFragment: FollowedTopicListFragment() {
    /**
     * `arguments!!` throws if the fragment was created without arguments; the lazy read defers
     * this until first use.
     */
    internal val userId by lazy {
        arguments!!.getString("userId")
    }

    private val viewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // The factory ignores `modelClass` and always builds this type, so the `get` below
                // must request exactly `FollowedTopicListViewModel`.
                return FollowedTopicListViewModel(userId) as T
            }
        }).get(FollowedTopicListViewModel::class.java)
    }

    override fun onInitLoaderLayout(loaderRefreshLayout: LoaderLayout) {
        super.onInitLoaderLayout(loaderRefreshLayout)
        val emptyFollowIconResId = ResourceUtil.resolveAttrResId(context, R.attr.emptyFollowIcon, R.drawable.ic_empty_follow_bg)
        loaderRefreshLayout.setEmptyViewData(emptyFollowIconResId, 0, getString(R.string.empty_topic_others), null)
    }

    override fun createLoader(): ItemModelLoader<*> {
        return viewModel.followedTopicListLoader
    }
}
