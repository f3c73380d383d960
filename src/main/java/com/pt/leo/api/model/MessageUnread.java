package com.pt.leo.api.model;

import app.common.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageUnread {

    public int unReadCount;

    public boolean showRedPoint;


    public static BaseRequest<BaseResult<MessageUnread>> createResponseBodyMapper() {

        return new BaseRequest<BaseResult<MessageUnread>>() {
            @Override
            public TypeReference<BaseResult<MessageUnread>> typeReference() {
                return new TypeReference<BaseResult<MessageUnread>>() {
                };
            }
        };
    }
}
