/*
 * Unread-notification summary with a count and a red-dot flag, decoded from a BaseResult wrapper
 * through the mapper below.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageUnread {

    public int unReadCount;

    public boolean showRedPoint;


    /**
     * The anonymous TypeReference subclass preserves the generic BaseResult<MessageUnread> type
     * for Jackson.
     */
    public static ResponseBodyMapper<BaseResult<MessageUnread>> createResponseBodyMapper() {

        return new ResponseBodyMapper<BaseResult<MessageUnread>>() {
            @Override
            public TypeReference<BaseResult<MessageUnread>> getTypeReference() {
                return new TypeReference<BaseResult<MessageUnread>>() {
                };
            }
        };
    }
}
