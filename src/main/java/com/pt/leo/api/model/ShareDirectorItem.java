package com.pt.leo.api.model;

import app.common.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareDirectorItem {
//	是否需要该弹窗
    public boolean needShareLead;
//	弹窗文案
    public String shareLeadText;

    public static BaseRequest<BaseResult<ShareDirectorItem>> createResponseBodyMapper() {

        return new BaseRequest<BaseResult<ShareDirectorItem>>() {
            @Override
            public TypeReference<BaseResult<ShareDirectorItem>> typeReference() {
                return new TypeReference<BaseResult<ShareDirectorItem>>() {
                };
            }
        };
    }

}
