package com.pt.leo.api.model;

import app.client.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowRecommendItem {
    public List<ProfileInfo> hotVipUser;
    public List<Topic> hotTopic;
    public String after;

    public static BaseRequest<BaseResult<FollowRecommendItem>> createResponseBodyMapper() {
        return new BaseRequest<BaseResult<FollowRecommendItem>>() {
            @Override
            public TypeReference<BaseResult<FollowRecommendItem>> getTypeReference() {
                return new TypeReference<BaseResult<FollowRecommendItem>>() {
                };
            }
        };
    }
}
