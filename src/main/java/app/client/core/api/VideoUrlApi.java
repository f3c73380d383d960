/*
 * Posts a content id to PATH and parses the reply as a result that holds a list of video urls.
 */
package app.client.core.api;

import app.api.ApiRequest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.VideoUrl;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** Fresh addresses of a content's video (its old one has expired): {items: [VideoUrl]}. */
public class VideoUrlApi extends ApiRequest {
    public static final String PATH = "/content/videoUrl";

    public Single<BaseResult<DataList<VideoUrl>>> fetchVideoUrls(String feedId) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedId);
        return request(METHOD_POST, PATH, params, new ResponseBodyMapper<BaseResult<DataList<VideoUrl>>>() {
            @Override
            public TypeReference<BaseResult<DataList<VideoUrl>>> getTypeReference() {
                // The anonymous TypeReference subclass keeps the full generic type at run time, so
                // the mapper can parse into BaseResult of DataList of VideoUrl despite erasure.
                return new TypeReference<BaseResult<DataList<VideoUrl>>>() {};
            }
        });
    }
}
