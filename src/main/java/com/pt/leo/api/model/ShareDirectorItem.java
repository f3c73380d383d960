/*
 * Server flag and text for a share prompt dialog, decoded from a BaseResult wrapper through the
 * mapper below; unknown JSON fields are skipped.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareDirectorItem {
//	是否需要该弹窗
    public boolean needShareLead;
//	弹窗文案
    public String shareLeadText;

    /**
     * The anonymous TypeReference subclass preserves BaseResult<ShareDirectorItem> so Jackson can
     * build the nested type.
     */
    public static ResponseBodyMapper<BaseResult<ShareDirectorItem>> createResponseBodyMapper() {

        return new ResponseBodyMapper<BaseResult<ShareDirectorItem>>() {
            @Override
            public TypeReference<BaseResult<ShareDirectorItem>> getTypeReference() {
                return new TypeReference<BaseResult<ShareDirectorItem>>() {
                };
            }
        };
    }

}
