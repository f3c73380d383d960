/*
 * Rule mapping a set of topic ids to like-emoji ids; LikeEmojiConfig holds a list of these in
 * topicRules.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicLikeEmojRule {

    /**
     * topic 列表
     */
    public List<Integer> topicIds;

    /**
     * topic 对应的 Emojis
     */
    public List<Integer> emojiIds;


    public List<Integer> getEmojiIds() {
        return emojiIds;
    }

    /**
     * A rule is the default when topicIds is present but empty, or when its first entry is -1; for
     * example, [-1, 5] counts as default. A null list never does.
     */
    public boolean isDefaultRule() {
        return (this.topicIds != null && ( this.topicIds.isEmpty() || this.topicIds.get(0).equals(-1)));
    }

    /**
     * Boxes topicId and checks membership in the list; a null topicIds never matches.
     */
    public boolean match(int topicId) {
        return this.topicIds != null && this.topicIds.contains(topicId);
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("TopicLikeEmojRule{");
        sb.append("topicIds=").append(topicIds);
        sb.append(", emojiIds=").append(emojiIds);
        sb.append("}");

        return sb.toString();
    }
}
