/*
 * A topic row keyed by topic id for list diffing; its content comparison is left to the topic
 * model itself.
 */
package app.feed.item;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

/** a topic row of a topic list */
public class TopicItem implements ListItem {
    public final Topic topic;

    public TopicItem(Topic topic) {
        this.topic = topic;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        // Two topics whose ids are both null count as the same row.
        return other instanceof TopicItem && TextUtils.equals(topic.id, ((TopicItem) other).topic.id);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return areItemsTheSame(other) && topic.areContentsTheSame(((TopicItem) other).topic);
    }
}
