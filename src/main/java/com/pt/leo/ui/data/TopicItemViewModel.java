/*
 * List item model for a Topic, identified by topic id; the content check only looks at whether the
 * other model is a topic model.
 */
package com.pt.leo.ui.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Topic;

public class TopicItemViewModel implements BaseItemViewModel {

    public final Topic topic;

    public TopicItemViewModel(@NonNull Topic topic) {
        this.topic = topic;
    }

    @Override
    public boolean areItemsTheSame(@NonNull BaseItemViewModel other) {
        if(!(other instanceof TopicItemViewModel)){
            return false;
        }
        TopicItemViewModel otherItem = (TopicItemViewModel) other;
        // Two null ids are equal under TextUtils.equals, so topics without ids match each other.
        return TextUtils.equals(topic.id, otherItem.topic.id);
    }

    @Override
    public boolean areContentsTheSame(@NonNull BaseItemViewModel other) {
        if(!(other instanceof TopicItemViewModel)){
            return false;
        }
        TopicItemViewModel otherItem = (TopicItemViewModel) other;
        // Any other topic model counts as having the same content.
        return true;
    }

}
