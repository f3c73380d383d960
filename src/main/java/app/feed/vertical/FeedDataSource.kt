/*
 * Contract for attaching and detaching lifecycle-scoped payload updates for a vertical item.
 */
package app.feed.vertical

import androidx.lifecycle.LifecycleOwner

interface FeedDataSource {

    fun observe(owner: LifecycleOwner, delegate: VideoItemActions, data: VerticalItem, dataCallback: (ItemPayload) -> Unit)

    fun unobserve(owner: LifecycleOwner)

}
