package com.pt.leo.api.model;

import com.pt.leo.api.BaseRequest;

import io.reactivex.Single;

/** Asks the server for the latest app version. */
public class UpdateRequest extends BaseRequest {
    public Single<BaseResult<UpdateData>> requestUpdateApkInfo() {
        return requestDataResult(METHOD_GET, "/version/getLatestNewVersion", null, UpdateData.createResponseBodyMapper());
    }
}
