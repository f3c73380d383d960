/*
 * Maps loaded topics to feed items, one TopicItem per topic in load order.
 */
package app.feed.loader

import app.feed.item.ListItem
import app.feed.item.TopicItem
import app.repository.ListLoader
import com.pt.leo.api.model.Topic

class TopicLoader(
    loaderRepository: ListLoader<Topic>
) : DataSource<Topic>(loaderRepository) {
    override fun toItems(event: List<Topic>?): MutableList<ListItem> {
        val newItems = mutableListOf<ListItem>()
        // A null list gives an empty result instead of failing.
        event?.forEach {
            newItems.add(TopicItem(it))
        }
        return newItems
    }
}
