/*
 * Server response to a publish-sign request: the new contentId, an upload token and post URL, an
 * expiry and a file size limit, plus per-picture presigned entries.
 * PublishPostInfo.setPublishSignResult copies contentId from it. Mappers decode a single result or
 * a paged list wrapped in BaseResult.
 */
package com.pt.leo.api.model;

import com.pt.leo.api.ResponseBodyMapper;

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

    /**
     * One PictureUploadSign per picture; null when the response omits the field.
     */
    public List<PictureUploadSign> picturePreSigns;


    public static ResponseBodyMapper<BaseResult<DataList<PublishSignResult>>> createListResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult<DataList<PublishSignResult>>>() {
            @Override
            public TypeReference<BaseResult<DataList<PublishSignResult>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<PublishSignResult>>>() {};
            }
        };
    }

    /**
     * The anonymous TypeReference subclass keeps BaseResult<PublishSignResult> at runtime for
     * Jackson.
     */
    public static ResponseBodyMapper<BaseResult< PublishSignResult>> createResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult< PublishSignResult>>() {
            @Override
            public TypeReference<BaseResult< PublishSignResult>> getTypeReference() {
                return new TypeReference<BaseResult< PublishSignResult>>() {};
            }
        };
    }

}
