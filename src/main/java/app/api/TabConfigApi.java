/*
 * Fetches the home tab config from PATH with a GET and no params, and maps the body into a
 * FeedTabResponse.
 */
package app.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.ui.data.FeedTabConfig;

import io.reactivex.Single;

/** The home tabs the server configures: {items: [FeedTabConfig]}. */
public class TabConfigApi extends ApiRequest {
    public static final String PATH = "/content/tabConfig";

    public Single<BaseResult<FeedTabConfig.FeedTabResponse>> getTabConfig() {
        return request("GET", PATH, null, FeedTabConfig.createResponseBodyMapper());
    }
}
