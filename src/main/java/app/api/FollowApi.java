package app.api;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.ProfileInfo;

import io.reactivex.Single;

/** Follows on the API server, under the newer names (the requests are the old {@link UserInfoRequest}'s). */
public class FollowApi extends UserInfoRequest {

    /** A page of a user's fans or follows ({@code url}: getFans / getFollowers), from {@code after}. */
    public Single<BaseResult<DataList<ProfileInfo>>> requestFollowList(String userId, String url, String after) {
        return requestUserList(userId, url, after);
    }
}
