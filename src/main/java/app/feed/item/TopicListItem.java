/*
 * List item holding a list of topics: any two such items count as the same item, and their
 * contents match only when the topic lists are equal, two null lists included.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

import java.util.List;
import java.util.Objects;

public class TopicListItem implements ListItem {

    public List<Topic> topics;

    public TopicListItem(List<Topic> topics) {
        this.topics = topics;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        return o instanceof TopicListItem;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return o instanceof TopicListItem && Objects.equals(topics, ((TopicListItem) o).topics);
    }
}
