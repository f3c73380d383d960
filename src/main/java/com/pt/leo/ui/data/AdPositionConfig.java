/*
 * Models the ad-position reply, whose positions list is read while unknown JSON fields are
 * skipped, and supplies a mapper whose TypeReference keeps the full generic type
 * BaseResult<AdPositionResponse> for deserialization.
 */
package com.pt.leo.ui.data;

import com.pt.leo.api.ResponseBodyMapper;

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

    public static ResponseBodyMapper<BaseResult<AdPositionResponse>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<AdPositionResponse>>() {
            @Override
            public TypeReference<BaseResult<AdPositionResponse>> getTypeReference() {
                // The empty anonymous subclass captures the generic arguments, which erasure would
                // drop from a plain class literal.
                return new TypeReference<BaseResult<AdPositionResponse>>() {
                };
            }
        };
    }

}
