/*
 * Builds the parameter map for a reply-list query on /comment/replyList and returns the replies,
 * together with their content, as a Single using the caller's HTTP method.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataListWithContent;
import app.util.Logger;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class Comment2rdRequest extends BaseRequest {
    private static final String TAG = "Comment2rdRequest";

    public Single<BaseResult<DataListWithContent<Comment>>> requestComment2rdList(
            String method, String commentId, String contentId, int contentType, String after,
            int feedDetailEntranceType, String topCommentId) {
        Map<String, String> params = new HashMap<>();
        // topCommentId is sent only when it is non-empty. The other keys are always put, so a null
        // commentId or after goes into the map as a null value. contentType is sent as its decimal
        // string, for example 3 becomes "3".
        if (!TextUtils.isEmpty(topCommentId)) {
            params.put("topCommentId", topCommentId);
        }
        params.put("commentId", commentId);
        params.put("contentId", contentId);
        params.put("contentType", String.valueOf(contentType));
        params.put("after", after);
        params.put("feedDetailEntranceType", String.valueOf(feedDetailEntranceType));
        Logger.d(TAG + " request: /comment/replyList , " + params);
        return requestListWithContentResult(method, "/comment/replyList", params,
                Comment.createListWithContentResponseBodyMapper());
    }
}
