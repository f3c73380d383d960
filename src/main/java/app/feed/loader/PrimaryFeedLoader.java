/*
 * Lists the topic picker repository's topics as topic rows, keeping only those that accept passes,
 * in their original order. Subclasses narrow the list by overriding accept.
 */
package app.feed.loader;

import app.feed.item.ListItem;
import app.feed.item.TopicItem;
import app.repository.RepositoryProvider;

import com.pt.leo.api.model.Topic;

import java.util.ArrayList;
import java.util.List;

/** The topic picker's list: the hot topics. */
public class PrimaryFeedLoader extends DataSource<Topic> {

    public PrimaryFeedLoader(RepositoryProvider provider) {
        super(provider.getTopicPickerRepository());
    }

    @Override
    public List<ListItem> convertToItems(List<Topic> topics) {
        List<ListItem> items = new ArrayList<>();
        // Null data gives an empty list.
        if (topics != null) {
            for (Topic topic : topics) {
                if (accept(topic)) {
                    items.add(new TopicItem(topic));
                }
            }
        }
        return items;
    }

    /** whether the topic is listed */
    public boolean accept(Topic topic) {
        return true;
    }
}
