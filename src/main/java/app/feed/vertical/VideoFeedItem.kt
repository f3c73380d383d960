/*
 * Wraps a FeedItem as a comment-capable feed entry of item type 35, creates its non-paging
 * CommentLoader once and then reuses it, and always reports that no more can be loaded.
 */
package app.feed.vertical

import app.feed.FeedCommentViewModel
import app.feed.loader.CommentLoader
import com.pt.leo.api.model.FeedItem

class VideoFeedItem(feedItem: FeedItem, position: Int) : FeedCommentViewModel(feedItem.id, feedItem, null, position) {

    init {
        itemType = 35
    }

    override fun commentLoaderOrCreate(): CommentLoader {
        val loader = commentLoader
        if (loader != null) return loader
        return CommentLoader(commentSource, false).also { commentLoader = it }
    }

    override fun canLoadMore(): Boolean {
        return false
    }
}
