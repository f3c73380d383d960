/*
 * A feed list screen whose feed source, repository and loader all come from one
 * RankListHotViewModel held in pageViewModel. initViewModel builds that view model once, through a
 * factory that passes the fragment's url, extra params and page size, and then starts
 * observePosition. The adapter registers image, GIF and compact video item binders that share one
 * click listener built from the same url.
 */
package app.feed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.feed.binding.FeedItemMainAdapter
import app.feed.loader.DataSource
import app.feed.loader.MultiTypeAdapter
import app.quickreply.BaseViewModel
import com.pt.leo.repository.FeedListRepository
import java.util.HashMap

class RankListHotFragment : MainFeedListFragment() {
  override fun getFeedSource(): BaseViewModel {
    return pageViewModel
  }

  override fun getTagId(): String {
    return "RankListHot"
  }

  override fun getFeedRepo(): FeedListRepository? {
    return pageViewModel.feedRepo
  }

  override fun createLoader(): DataSource<*> {
    return pageViewModel.createDataSource()
  }

  /**
   * The path is ignored, and every call returns 39, the same page type that RankListHotViewModel
   * sets on itself in init.
   */
  override fun pageTypeFromPath(path: String?): Int {
    return 39
  }

  override fun initViewModel() {
    // The view model is created only when none is held yet, and observePosition runs on every
    // call. A null extraParams becomes an empty HashMap because the constructor takes a non-null
    // map.
    if (pageViewModel == null) {
      pageViewModel =
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
          override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return RankListHotViewModel(
              url, extraParams ?: HashMap(),
              pageSize
            ) as T
          }
        }).get(RankListHotViewModel::class.java)
    }
    observePosition()
  }

  override fun createAdapter(): MultiTypeAdapter {
    return MultiTypeAdapter().apply {
      // One listener instance is shared by all three binders, so clicks on any item type go
      // through the same handler.
      val listener = createItemClickListener(url)
      register(
        FeedItemMainAdapter.createImageItem(context, presenter, listener, pageType, animationTag))
      register(
        FeedItemMainAdapter.createGifItem(context, presenter, listener, pageType, animationTag))
      register(
        FeedItemMainAdapter.createCompactVideoItem(context, presenter, listener, pageType, animationTag))
    }
  }
}
