/*
 * Merges the author's follow state and the related-items list state into one PairLiveData per
 * observed item; the callback copies the comments, follow state and hasMore flag into the item,
 * then reports the item as a payload tagged 3. Only the latest combined source is kept, so
 * unobserve detaches the owner from that one alone.
 */
package app.feed.vertical

import androidx.lifecycle.LifecycleOwner
import app.consumer.BiConsumer
import app.feed.item.CommentBaseModel
import app.livedata.PairLiveData
import com.pt.leo.api.model.Comment
import java.util.ArrayList

class PagedFeedDataSource : FeedDataSource {

    private var liveData: PairLiveData<Int, VideoListState>? = null

    override fun observe(owner: LifecycleOwner, delegate: VideoItemActions, data: VerticalItem, dataCallback: (ItemPayload) -> Unit) {
        val pagerLiveData = delegate.loadRelatedItems(data.feedItem)
        val followStateLiveData = delegate.observeAuthorFollowState(data.feedItem)
        liveData = PairLiveData(followStateLiveData, pagerLiveData)
        val callback = PagedListCallback(data, dataCallback)
        liveData?.observe(owner, callback)
    }

    override fun unobserve(owner: LifecycleOwner) {
        liveData?.removeObservers(owner)
    }

    class PagedListCallback(private val data: VerticalItem, private val dataCallback: (ItemPayload) -> Unit) : BiConsumer<Int?, VideoListState?> {

        override fun accept(followState: Int?, state: VideoListState?) {
            // Nothing is updated unless the follow state, the list state and its item list are all
            // non-null.
            if (followState == null) {
                return
            }
            if (state == null) return
            val items = state.items ?: return
            // Only CommentBaseModel entries are kept, e.g. two comments plus one other model give
            // two comments.
            val comments = ArrayList<Comment>()
            items.forEach {
                if (it is CommentBaseModel) {
                    comments.add(it.comment)
                }
            }
            data.replaceComments(comments)
            data.setFollowState(followState)
            data.setExpanded(state.hasMore)
            dataCallback.invoke(ItemPayload(3, data))
        }

    }

}
