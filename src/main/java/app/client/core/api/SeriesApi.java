/*
 * Requests one page of a series' videos, found either by a content id with its entrance type or by
 * a series id. Each public method fills its own key parameters, then getPage adds the page cursor
 * and posts everything to PATH.
 */
package app.client.core.api;

import app.api.ApiRequest;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataListWithTitle;
import com.pt.leo.api.model.FeedItem;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** A video series ("related videos"): its videos page by page, found by one of its videos or by its id. */
public class SeriesApi extends ApiRequest {
    public static final String PATH = "/content/seriesVideos";

    public Single<BaseResult<DataListWithTitle<FeedItem>>> getSeriesByFeed(String contentId, String after, int entranceType) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("entranceType", String.valueOf(entranceType));
        return getPage(params, after);
    }

    public Single<BaseResult<DataListWithTitle<FeedItem>>> getSeriesById(String seriesId, String after) {
        Map<String, String> params = new HashMap<>();
        params.put("seriesId", seriesId);
        return getPage(params, after);
    }

    private Single<BaseResult<DataListWithTitle<FeedItem>>> getPage(Map<String, String> params, String after) {
        // The cursor is put as given, so a null after goes into the map as null rather than being
        // replaced.
        params.put("after", after);
        return request(METHOD_POST, PATH, params, FeedItem.createListWithTitleResponseBodyMapper());
    }
}
