/*
 * A topic list fragment backed by the shared SelfFollowedTopicStore instance, whose empty state
 * offers a way to open topic discovery.
 */
package app.feed

import android.view.View
import app.feed.loader.TopicLoader
import app.navigation.NavigationHelper
import app.util.ResourceUtil
import com.pt.leo.R
import com.pt.leo.ui.loader.LoaderLayout

class SelfFollowFragment : BaseFeedFragment() {
    override fun createLoader(): TopicLoader {
        // Each call wraps the same store instance in a new TopicLoader.
        return TopicLoader(SelfFollowedTopicStore.instance)
    }

    override fun onLoaderLayoutBound(loaderRefreshLayout: LoaderLayout) {
        super.onLoaderLayoutBound(loaderRefreshLayout)
        // The error icon comes from a theme attribute, falling back to message_error_icon; tapping
        // the empty view opens discovery and needs an attached context.
        loaderRefreshLayout.setEmptyConfig(ResourceUtil.resolveAttrResource(context, R.attr.message_error_icon, R.drawable.message_error_icon), R.drawable.list_empty_icons, getString(R.string.self_topic_empty_tips),
                View.OnClickListener { NavigationHelper.openDiscoveryTopic(context!!) })
    }

    override fun getPageName(): String {
        return "FeedSelfFollow"
    }
}
