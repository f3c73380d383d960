/*
 * Content of a topic group page: official edition entries and hot topics, decoded as one object
 * from a BaseResult wrapper through the mapper. Either list stays null when the JSON omits it.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicGroupDetails {
    public List<OfficialItem> officialEditionList;

    public List<Topic> hotTopicList;

    public static ResponseBodyMapper<BaseResult<TopicGroupDetails>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<TopicGroupDetails>>() {
            @Override
            public TypeReference<BaseResult<TopicGroupDetails>> getTypeReference() {
                return new TypeReference<BaseResult<TopicGroupDetails>>() {
                };
            }
        };
    }
}
