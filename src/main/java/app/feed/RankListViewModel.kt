/*
 * A feed page view model that builds its repository and RelatedVideosLoader on the first
 * createDataSource call and reports load-more as enabled.
 */
package app.feed

import app.feed.loader.FeedLoader
import app.feed.loader.RelatedVideosLoader
import com.pt.leo.repository.FeedListRepository

class RankListViewModel(url: String, params: Map<String, String>, page: Int) : FeedPageViewModel(url, params, page, 40) {

    override fun createDataSource(): FeedLoader {
        // Later calls reuse the cached loader and repository.
        if (dataSource == null) {
            feedRepo = FeedListRepository.create(pageType, extraParams, true)
            dataSource = RelatedVideosLoader(feedRepo!!)
        }
        return dataSource!!
    }

    fun isLoadMoreEnabled(): Boolean {
        return true
    }
}
