package com.pt.leo.ui.data;

import app.net.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.BaseResult;

import java.util.List;

public class AdPositionConfig {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class AdPositionResponse {
        // 广告位置
        public List<Integer> positions;
    }

    public static BaseRequest<BaseResult<AdPositionResponse>> createResponseBodyMapper() {
        return new BaseRequest<BaseResult<AdPositionResponse>>() {
            @Override
            public TypeReference<BaseResult<AdPositionResponse>> getTypeReference() {
                return new TypeReference<BaseResult<AdPositionResponse>>() {
                };
            }
        };
    }

}
