package com.pt.leo.api.model;

import app.common.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicGroupDetails {
    public List<OfficialItem> officialEditionList;

    public List<Topic> hotTopicList;

    public static BaseRequest<BaseResult<TopicGroupDetails>> createResponseBodyMapper() {
        return new BaseRequest<BaseResult<TopicGroupDetails>>() {
            @Override
            public TypeReference<BaseResult<TopicGroupDetails>> typeReference() {
                return new TypeReference<BaseResult<TopicGroupDetails>>() {
                };
            }
        };
    }
}
