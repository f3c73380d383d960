/*
 * A list row for a recommended topic, matched by topic id and rebound when
 * Topic.areContentsTheSame reports a change.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Topic;

import java.util.List;

/** a topic recommended to follow, with some of its videos */
public class FollowTopicModel implements ListItem {
    public final Topic topic;

    public FollowTopicModel(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }

    /** the topic's videos shown in the row */
    public List<FeedItem> getTopicTags() {
        // This returns the topic's own content list rather than a copy, so a change made through
        // it is a change to the topic.
        return topic.contentList;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        // Two null topic ids count as equal under TextUtils.equals.
        return other instanceof FollowTopicModel && TextUtils.equals(topic.id, ((FollowTopicModel) other).topic.id);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return areItemsTheSame(other) && topic.areContentsTheSame(((FollowTopicModel) other).topic);
    }
}
