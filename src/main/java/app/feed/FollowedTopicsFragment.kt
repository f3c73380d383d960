/*
 * Lists the topics a given user follows, taking the user from the userId argument. The list loader
 * belongs to a view model scoped to this fragment, so the loader lasts longer than the view. The
 * empty state shows a themed icon with an unfollowed-topics message.
 */
package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.feed.loader.DataSource
import app.util.ResourceUtil
import com.pt.leo.R
import com.pt.leo.ui.loader.LoaderLayout

class FollowedTopicsFragment : BaseFeedFragment() {
    private val userIdLazy: Lazy<String?> = lazy {
        arguments!!.getString("userId")
    }
    private val userId: String?
        get() = userIdLazy.value
    private val viewModelLazy: Lazy<FollowedTopicViewModel> = lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory ignores modelClass and always builds this view model; a missing
                // userId argument throws here, the first time viewModel is used.
                return FollowedTopicViewModel(userId!!) as T
            }
        }).get(FollowedTopicViewModel::class.java)
    }
    private val viewModel: FollowedTopicViewModel
        get() = viewModelLazy.value

    override fun createLoader(): DataSource<*> {
        return viewModel.followedTopicListLoader
    }

    override fun onLoaderLayoutBound(loaderRefreshLayout: LoaderLayout) {
        super.onLoaderLayoutBound(loaderRefreshLayout)
        loaderRefreshLayout.setEmptyConfig(ResourceUtil.getAttrResId(context, R.attr.ic_empty_common, R.drawable.ic_empty_common),
                0, getString(R.string.empty_user_unfollow_topic), null)
    }

    override fun getPageName(): String {
        return "FeedUserFollow"
    }
}
