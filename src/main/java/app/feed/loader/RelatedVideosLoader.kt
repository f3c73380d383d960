/*
 * Extends the feed loader so that a container of related videos follows a feed item whose series
 * has stored related videos, and numbers the first fifty items by their position.
 */
package app.feed.loader

import app.feed.item.FeedItemViewModel
import app.feed.item.ListItem
import app.feed.item.RelatedContainerItem
import com.pt.leo.repository.FeedListRepository
import com.pt.leo.data.video.AllRelatedVideosRepository
import com.pt.leo.api.model.FeedItem

class RelatedVideosLoader(
    feedListRepository: FeedListRepository,
) : FeedLoader(feedListRepository) {

    private val repo: AllRelatedVideosRepository by lazy { AllRelatedVideosRepository.create("0") }
    val maxRank = 50

    override fun addRelatedVideos(
        index: Int,
        feedItem: FeedItem,
        feedItemViewModel: FeedItemViewModel,
        resultList: MutableList<ListItem>
    ) {
        feedItemViewModel.selected = false
        // With no related videos found, the item stays unselected and nothing is added; otherwise
        // the container is filled, appended, saved and the item marked selected.
        val r = repo.findBySeriesId(feedItem.relateInfo?.seriesId)
        r?.videoInfos?.let {
            val container = listLoader!!.getOrCreateRelatedContainer(index)
            container.items = it
            // Points at the last entry already in the list, before the container is added; with
            // four entries this is 3.
            container.indexInFeedLoader = resultList.size - 1
            resultList.add(RelatedContainerItem(container))
            listLoader!!.save(container)
            feedItemViewModel.selected = true
        }
    }

    /**
     * Index 0 gives rank 1 and index 49 rank 50; from index 50 on, the rank is left as it was.
     */
    override fun updateRank(index: Int, feedItem: FeedItem) {
        if (index >= maxRank) return
        feedItem.rank = index + 1
    }
}
