/*
 * Wraps the user profile endpoints: own and other profiles, profile update, user and comment
 * lists, and follow status, all sent as POST through the BaseRequest helpers. Each method builds a
 * parameter map and pairs a path with the model's response mapper. The follow-status call also
 * records an analytics event after it succeeds.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.App;
import app.analytics.Analytics;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItemCommentItem;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.UserInfo;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends BaseRequest {

    public Single<BaseResult<ProfileInfo>> requestMySelfProfile() {
        // requestDataInternal replaces the null params with an empty map, so this request posts no
        // fields.
        return requestDataResult(METHOD_POST, "/user/myProfile", null,
                ProfileInfo.createResponseBodyMapper());
    }

    public Single<BaseResult> requestUploadSelfUserInfo(UserInfo userInfo) {
        return requestSimpleResult(METHOD_POST, "/user/updatePersonalInfoV2",
                createUserInfoParams(userInfo));
    }

    private Map<String, String> createUserInfoParams(UserInfo userInfo) {
        // All four fields are put exactly as the getters return them, even when they are empty or
        // null.
        Map<String, String> params = new HashMap<>();
        params.put("nickname", userInfo.getNickname());
        params.put("headUrl", userInfo.getHeadurl());
        params.put("sex", userInfo.getSex());
        params.put("profile", userInfo.getProfile());
        return params;
    }

    public Single<BaseResult<ProfileInfo>> requestUserProfile(String destUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("destUserId", destUserId);
        return requestDataResult(METHOD_POST, "/user/userProfile", params,
                ProfileInfo.createResponseBodyMapper());
    }

    public Single<BaseResult<DataList<ProfileInfo>>> requestUserList(
            @NonNull String userId, @NonNull String url, String after) {
        // after is sent unchanged here, unlike requestUserCommentList, which turns a null or empty
        // after into "0".
        Map<String, String> params = new HashMap<>();
        params.put("after", after);
        params.put("destUserId", userId);
        return requestListResult(METHOD_POST, url, params, ProfileInfo.createListResponseBodyMapper());
    }

    public Single<BaseResult<FollowStatus>> requestUpdateFollowStatus(String destUserId, int newStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("destUserId", destUserId);
        // newStatus is sent as its decimal string, for example 1 becomes "1", and is passed
        // unchanged to the follow_user event.
        params.put("newStatus", String.valueOf(newStatus));
        return requestDataResult(METHOD_POST, "/cloud/web-service/follow/insertOrUpdate", params,
                FollowStatus.createResponseBodyMapper())
                .doAfterSuccess(baseResult -> Analytics.onEvent(App.getContext(), "follow_user", destUserId, newStatus));
    }

    public Single<BaseResult<DataList<FeedItemCommentItem>>> requestUserCommentList(
            @NonNull String destUserId, @NonNull String url, String after) {
        // Same cursor default as in TopicRequest: a null or empty after becomes "0".
        if (TextUtils.isEmpty(after)) {
            after = "0";
        }
        Map<String, String> params = new HashMap<>();
        params.put("after", after);
        params.put("destUserId", destUserId);
        return requestListResult(METHOD_POST, url, params,
                FeedItemCommentItem.createListResponseBodyMapper());
    }
}
