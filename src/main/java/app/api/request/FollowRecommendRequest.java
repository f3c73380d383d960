/*
 * Fetches a follow-recommendation list through the inherited ApiRequest.request call. It uses an
 * HTTP method and a path fixed at construction, and a body mapper from FollowRecommendItem.
 */
package app.api.request;

import app.api.ApiRequest;
import app.util.Logger;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FollowRecommendItem;

import io.reactivex.Single;

public class FollowRecommendRequest extends ApiRequest {
    public static final String REQUEST_NAME = "FollowRecommendRequest";

    public String path;
    public String httpMethod;

    public FollowRecommendRequest(String method, String path) {
        this.httpMethod = method;
        this.path = path;
    }

    public Single<BaseResult<FollowRecommendItem>> fetchRecommendList() {
        // Logs each call with the request name and path, for example "FollowRecommendRequest
        // request: /some/path".
        Logger.logMessage(REQUEST_NAME + " request: " + path);
        return this.request(httpMethod, path, null, FollowRecommendItem.createResponseBodyMapper());
    }
}
