/*
 * Holds lists of recommended users and topics plus an after value, and provides a mapper that
 * tells the parser to build it inside a BaseResult through a TypeReference that keeps the generic
 * type.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowRecommendItem {
    public List<ProfileInfo> hotVipUser;
    public List<Topic> hotTopic;
    public String after;

    public static ResponseBodyMapper<BaseResult<FollowRecommendItem>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FollowRecommendItem>>() {
            @Override
            public TypeReference<BaseResult<FollowRecommendItem>> getTypeReference() {
                return new TypeReference<BaseResult<FollowRecommendItem>>() {
                };
            }
        };
    }
}
