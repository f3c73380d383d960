/*
 * Binds a vertical feed item to its author's follow state: each value the delegate's LiveData
 * emits is written into the item and reported as a payload tagged 1 that carries the value.
 */
package app.feed.vertical

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.livedata.LiveData2

class LiveFeedDataSource: FeedDataSource {

    private var liveData: LiveData2<Int>? = null

    override fun observe(owner: LifecycleOwner, delegate: VideoItemActions, data: VerticalItem, dataCallback: (ItemPayload) -> Unit) {
        val liveData = delegate.observeAuthorFollowState(data.feedItem)
        // Kept so unobserve can detach the owner; a later observe call replaces it.
        this.liveData = liveData
        liveData?.observe(owner, LiveDataObserver(data, dataCallback))
    }

    override fun unobserve(owner: LifecycleOwner) {
        liveData?.removeObservers(owner)
    }

    class LiveDataObserver(private val data: VerticalItem, private val dataCallback: (ItemPayload) -> Unit) : Observer<Int> {

        override fun onChanged(t: Int) {
            data.setFollowState(t)
            dataCallback.invoke(ItemPayload(1, t))
        }

    }

}
