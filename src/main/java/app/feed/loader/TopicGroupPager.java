/*
 * Turns the group repository's mixed data into rows, keeping their order. A non-empty list becomes
 * one official-banner row that holds the whole list, a Topic becomes a topic row, and anything
 * else is skipped.
 */
package app.feed.loader;

import app.feed.item.ListItem;
import app.feed.item.TopicGroupOfficialItem;
import app.feed.item.TopicItem;
import app.repository.TopicGroupRepository;

import com.pt.leo.api.model.OfficialItem;
import com.pt.leo.api.model.Topic;

import java.util.ArrayList;
import java.util.List;

/** A topic group page: the official banners (one row) and the group's hot topics. */
public class TopicGroupPager extends DataSource<Object> {

    @SuppressWarnings("unchecked")
    public TopicGroupPager(TopicGroupRepository repository) {
        super(repository);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ListItem> toItems(List<Object> data) {
        List<ListItem> items = new ArrayList<>();
        if (data != null) {
            for (Object o : data) {
                if (o instanceof List) {
                    // An empty banner list adds no row.
                    if (!((List<?>) o).isEmpty()) {
                        // The cast is unchecked; the list's elements are taken to be
                        // OfficialItems.
                        items.add(new TopicGroupOfficialItem((List<OfficialItem>) o));
                    }
                } else if (o instanceof Topic) {
                    items.add(new TopicItem((Topic) o));
                }
            }
        }
        return items;
    }
}
