/*
 * Jackson-mapped container for like-emoji settings: a list of emojis plus rules linking topic ids
 * to emoji ids, with unknown JSON fields dropped.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 喜欢图标配置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LikeEmojiConfig {


    public List<LikeEmoji> emojis;

    /**
     * topic 与  emotion 对应关系
     */
    public List<TopicLikeEmojRule> topicRules;

    /**
     * Each list is printed through its own toString, so a null list shows as "null".
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("LikeEmojiConfig");
        sb.append("{emojis=").append(emojis);
        sb.append(", topicRules=").append(topicRules);
        sb.append("}");
        return sb.toString();
    }

}
