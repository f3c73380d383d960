/*
 * A feed list fragment for rank lists that takes its feed source, loader and repository from a
 * RankListViewModel created in initViewModel.
 */
package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.feed.binding.FeedItemMainAdapter
import app.feed.binding.FeedRelatedVideoContainerBinder
import app.feed.loader.MultiTypeAdapter
import app.quickreply.BaseViewModel
import com.pt.leo.repository.FeedListRepository
import com.pt.leo.R

class RankListFragment : MainFeedListFragment() {

    override fun getTagId(): String = "RankListRelated"

    /**
     * This, createLoader and getFeedRepo force-unwrap pageViewModel, so initViewModel must run
     * before any of them.
     */
    override fun getFeedSource(): BaseViewModel = pageViewModel!!

    override fun createLoader() = pageViewModel!!.createDataSource()

    override fun initViewModel() {
        if (pageViewModel == null) {
            // The factory passes url, extraParams (an empty map when null) and the page type;
            // ViewModelProviders returns the existing instance for this fragment if there is one.
            pageViewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return RankListViewModel(url, extraParams ?: HashMap(), getPageType()) as T
                }
            }).get(RankListViewModel::class.java)
        }

        // This runs on every call, even when the view model was already set.
        observePosition()
    }

    override fun createAdapter(): MultiTypeAdapter {
        val adapter = MultiTypeAdapter()

        val clickListener = createItemClickListener(url)

        // Multi-image items bind through the page view model and a click listener built for url,
        // while related-video containers bind through feedSource.
        adapter.register(FeedItemMainAdapter.createMultiImageItem(context, pageViewModel, clickListener, getPageType(), getAnimationTag()))
        adapter.register(FeedRelatedVideoContainerBinder(feedSource, R.layout.search_result_item_related_videos_container))

        return adapter
    }

    override fun getFeedRepo(): FeedListRepository = pageViewModel!!.feedRepo!!

    override fun pageTypeFromPath(path: String?): Int {
        // The page type is fixed at 39 whatever the path.
        return 39
    }
}
