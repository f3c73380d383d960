/*
 * Followed-topics list for the signed-in user. It loads from the single shared
 * SelfFollowedTopicListRepository object. When the list is empty, it shows a follow placeholder
 * whose button opens the topic list screen.
 */
package com.pt.leo.ui.fragment

import android.view.View
import com.pt.leo.NavigationHelper
import com.pt.leo.R
import com.pt.leo.ui.loader.FollowedTopicListLoader
import com.pt.leo.ui.loader.ItemModelLoader
import com.pt.leo.ui.loader.LoaderLayout
import app.util.ResourceUtil

class SelfFollowedTopicListFragment : FollowedTopicListFragment() {

    override fun onInitLoaderLayout(loaderRefreshLayout: LoaderLayout) {
        super.onInitLoaderLayout(loaderRefreshLayout)
        // The empty icon is resolved from the theme attribute emptyFollowIcon, with
        // ic_empty_follow_bg as the fallback.
        loaderRefreshLayout.setEmptyViewData(ResourceUtil.resolveAttrResId(context, R.attr.emptyFollowIcon, R.drawable.ic_empty_follow_bg),
                R.drawable.ic_empty_follow_button, getString(R.string.empty_topic_discovery),
                View.OnClickListener { NavigationHelper.startTopicListFragment(context!!) })
    }

    /**
     * The repository is an object, so every loader created here reads the same data list that
     * follow updates change.
     */
    override fun createLoader(): ItemModelLoader<*> = FollowedTopicListLoader(SelfFollowedTopicListRepository)
}
