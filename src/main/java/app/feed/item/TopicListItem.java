package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

import java.util.List;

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
        if (!(o instanceof TopicListItem)) {
            return false;
        }
        List<Topic> other = ((TopicListItem) o).topics;
        return topics == null ? other == null : topics.equals(other);
    }
}
