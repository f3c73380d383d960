package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

/** The latest app version the server offers (/version/getLatestNewVersion): code, notes (';' between lines), APK link. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateData {
    public int versionCode;
    public String versionName;
    public String content;
    public String apkLink;

    public int getVersionCode() {
        return versionCode;
    }

    /** the key a download of this version is kept under */
    public String toKey() {
        return "update_download_" + versionCode + "_" + apkLink;
    }

    public static ResponseBodyMapper<BaseResult<UpdateData>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<UpdateData>>() {
            @Override
            public TypeReference<BaseResult<UpdateData>> getTypeReference() {
                return new TypeReference<BaseResult<UpdateData>>() {};
            }
        };
    }
}
