package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** One feed endpoint with its fixed parameters; pages are asked for by the `after` cursor. */
public class FeedRequest extends BaseRequest {
    private final String mMethod;
    private final String mUrl;
    private final Map<String, String> mParams;

    public FeedRequest(String method, String url, Map<String, String> params) {
        mMethod = method;
        mUrl = url;
        mParams = params == null ? new HashMap<>() : params;
    }

    public Single<BaseResult<DataList<FeedItem>>> requestFeesList(String after, int pageNum) {
        Map<String, String> params = new HashMap<>(mParams);
        params.put("after", after);
        params.put("pageNum", String.valueOf(pageNum));
        return requestDataInternal(mMethod, mUrl, params).map(FeedItem.createListResponseBodyMapper());
    }

    /** the content item this request names (its {@code contentId}) */
    public Single<BaseResult<FeedItem>> requestFeedItem() {
        return requestDataResult(mMethod, mUrl, new HashMap<>(mParams), FeedItem.createResponseBodyMapper());
    }

    /** deletes the content item this request names (the author's own post) */
    public Single<BaseResult> deleteFeedItem(int contentType) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", mParams.get("contentId"));
        params.put("contentType", String.valueOf(contentType));
        return requestSimpleResult(METHOD_POST, "/content/deleteContent", params);
    }

    /** the first page (from {@code after}, the start when empty) */
    public Single<BaseResult<DataList<FeedItem>>> requestFirstPage(String after, int pageNum) {
        return requestFeesList(after == null || after.isEmpty() ? "0" : after, Math.max(pageNum, 0));
    }
}
