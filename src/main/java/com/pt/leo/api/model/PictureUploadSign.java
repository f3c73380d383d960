/*
 * Per-picture upload signature holding a picture type, object name and presigned URL. Two mappers
 * decode either one signature or a paged list inside BaseResult. toJson writes a list back to JSON
 * through JsonUtils and always returns a string.
 */
package com.pt.leo.api.model;

import android.util.Log;

import androidx.annotation.NonNull;

import com.pt.leo.api.ResponseBodyMapper;
import app.util.JsonUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PictureUploadSign {
    public String pictureType;
    // 对象名称
    public String objectName;
    public String preSignUrl;


    /**
     * Used when the response data is a DataList page of signatures rather than a single one.
     */
    public static ResponseBodyMapper<BaseResult<DataList<PictureUploadSign>>> createListResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult<DataList<PictureUploadSign>>>() {
            @Override
            public TypeReference<BaseResult<DataList<PictureUploadSign>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<PictureUploadSign>>>() {};
            }
        };
    }

    public static ResponseBodyMapper<BaseResult< PictureUploadSign>> createResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult< PictureUploadSign>>() {
            @Override
            public TypeReference<BaseResult< PictureUploadSign>> getTypeReference() {
                return new TypeReference<BaseResult< PictureUploadSign>>() {};
            }
        };
    }

    /**
     * On JsonProcessingException the error is logged and "{}" is returned, an empty object rather
     * than an array, so callers still get a non-null string but no entries.
     */
    public static String toJson(@NonNull List<PictureUploadSign> pictureUploadSigns) {
        try {
            return JsonUtils.toJson(pictureUploadSigns);
        } catch (JsonProcessingException e) {
            // The log tag is the Image class's simple name.
            Log.e(Image.class.getSimpleName(), "List<PicturePreSign> JsonProcessingException ", e);
            return new JSONObject().toString();
        }
    }

    /**
     * The label reads PicturePreSign, matching the picturePreSigns list name in PublishSignResult.
     */
    @Override
    public String toString() {
        return "PicturePreSign{" +
                "pictureType='" + pictureType + '\'' +
                ", objectName='" + objectName + '\'' +
                ", preSignUrl='" + preSignUrl + '\'' +
                '}';
    }
}
