/*
 * Parses a follow status code from a BaseResult response; newStatus is compared against the four
 * constants.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowStatus {

    /**
     * 0 means no status is set, and 3 marks following each other, distinct from plain followed (1)
     * and unfollowed (2).
     */
    public static final int FOLLOWSTATUS_UNSET = 0;
    public static final int FOLLOWSTATUS_FOLLOWED = 1;
    public static final int FOLLOWSTATUS_UNFOLLOWED = 2;
    public static final int FOLLOWSTATUS_FOLLOW_EACHOTHER = 3;

    public int newStatus;

    public static ResponseBodyMapper<BaseResult<FollowStatus>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<FollowStatus>>() {
            @Override
            public TypeReference<BaseResult<FollowStatus>> getTypeReference() {
                return new TypeReference<BaseResult<FollowStatus>>() {
                };
            }
        };
    }

}
