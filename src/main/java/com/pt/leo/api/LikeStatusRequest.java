package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ShareDirectorItem;

import io.reactivex.Single;

import java.util.Map;

/** Like / unlike (answered with the share prompt to show) and dislike / cancel on a content item. */
public class LikeStatusRequest extends BaseRequest {

    public Single<BaseResult<ShareDirectorItem>> requestUpdateLikeStatus(String url, Map<String, String> params) {
        return requestDataResult(METHOD_POST, url, params, ShareDirectorItem.createResponseBodyMapper());
    }

    public Single<BaseResult> requestUpdateDislikeStatus(String url, Map<String, String> params) {
        return requestSimpleResult(METHOD_POST, url, params);
    }
}
