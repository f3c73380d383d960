/*
 * Wraps the topic endpoints: followed and generic topic lists, topic detail, and follow or
 * unfollow, each sent as GET through the BaseRequest helpers. The list calls page with an after
 * cursor that defaults to "0" when it is null or empty. The follow call records an analytics event
 * after the request succeeds.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.App;
import app.analytics.Analytics;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.Topic;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class TopicRequest extends BaseRequest {

    public Single<BaseResult<DataList<Topic>>> requestFollowedTopicList(
            @NonNull String userId, String after) {
        // A null or empty after becomes "0", so the after key always carries a value.
        if (TextUtils.isEmpty(after)) {
            after = "0";
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("after", after);
        params.put("destUserId", userId);
        return requestListResult(METHOD_GET, "/user/myTopic", params,
                Topic.createListResponseBodyMapper());
    }

    public Single<BaseResult<DataList<Topic>>> requestTopicList(@NonNull String url, String after) {
        if (TextUtils.isEmpty(after)) {
            after = "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("after", after);
        return requestListResult(METHOD_GET, url, params, Topic.createListResponseBodyMapper());
    }

    public Single<BaseResult<Topic>> requestTopicDetail(@NonNull String topicId) {
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        return requestDataResult(METHOD_GET, "/topic/detail", params,
                Topic.createResponseBodyMapper());
    }

    public Single<BaseResult<Topic>> updateTopicFollowStatus(@NonNull String topicId,
                                                             final boolean follow) {
        String url;
        // true picks /user/followTopic and false picks /user/cancelTopic; both take the same
        // topicId parameter and return the same result type.
        if (follow) {
            url = "/user/followTopic";
        } else {
            url = "/user/cancelTopic";
        }

        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId);
        // doAfterSuccess logs the event only after a successful result reaches the subscriber,
        // with 1 for follow and 0 for unfollow; an error logs nothing.
        return requestDataResult(METHOD_GET, url, params, Topic.createResponseBodyMapper())
                .doAfterSuccess(baseResult -> Analytics.onEvent(App.getContext(), "follow_topic", topicId, follow ? 1 : 0));
    }
}
