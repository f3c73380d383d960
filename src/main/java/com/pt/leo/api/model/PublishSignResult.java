package com.pt.leo.api.model;

import app.common.core.api.BaseRequest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishSignResult {

    public String contentId;
    //上传sign
    public String token;

    public String postUrl;
    //过期时间
    public long timeout;
    //文件大小限制
    public long fsizeLimit;

    public List<PictureUploadSign> picturePreSigns;


    public static BaseRequest<BaseResult<DataList<PublishSignResult>>> createListResponseBodyMapper(){
        return new BaseRequest<BaseResult<DataList<PublishSignResult>>>() {
            @Override
            public TypeReference<BaseResult<DataList<PublishSignResult>>> typeReference() {
                return new TypeReference<BaseResult<DataList<PublishSignResult>>>() {};
            }
        };
    }

    public static BaseRequest<BaseResult< PublishSignResult>> createResponseBodyMapper(){
        return new BaseRequest<BaseResult< PublishSignResult>>() {
            @Override
            public TypeReference<BaseResult< PublishSignResult>> typeReference() {
                return new TypeReference<BaseResult< PublishSignResult>>() {};
            }
        };
    }

}
