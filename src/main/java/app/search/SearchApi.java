/*
 * Wraps three GET endpoints of the API server as Rx Singles built by BaseRequest. The two keyword
 * searches share one parameter map that holds the keyword and the paging cursor. The hot content
 * call sends no parameters, and it decodes through its own mapper because its result is a single
 * data object rather than a list.
 */
package app.search;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.BaseRequest;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.SearchHotContentData;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** Search on the API server: users and content by keyword (paged by {@code after}), and the hot content. */
public class SearchApi extends BaseRequest {

    private static Map<String, String> params(String keyword, String after) {
        Map<String, String> params = new HashMap<>(2);
        params.put("key", keyword);
        // A null or empty cursor is sent as "0", which asks for the first page; later pages pass
        // the cursor taken from the previous result.
        params.put("after", TextUtils.isEmpty(after) ? "0" : after);
        return params;
    }

    /** Users whose name matches the keyword. */
    public Single<BaseResult<DataList<ProfileInfo>>> search(String keyword, String after) {
        return requestListResult(METHOD_GET, "/search/userSearch", params(keyword, after),
                ProfileInfo.createListResponseBodyMapper());
    }

    /** Posts whose text matches the keyword. */
    public Single<BaseResult<DataList<FeedItem>>> searchContent(String keyword, String after) {
        return requestListResult(METHOD_GET, "/search/contentSearch", params(keyword, after),
                FeedItem.createListResponseBodyMapper());
    }

    /**
     * The hot content, whose hot words and video series are listed by
     * RelatedVideosContainerFragment.
     */
    public Single<BaseResult<SearchHotContentData>> getHotContent() {
        return requestDataResult(METHOD_GET, "/search/hotContent", new HashMap<>(),
                new ResponseBodyMapper<BaseResult<SearchHotContentData>>() {
                    @Override
                    public TypeReference<BaseResult<SearchHotContentData>> getTypeReference() {
                        // The anonymous subclass keeps the full generic type at runtime, so
                        // Jackson can decode the nested SearchHotContentData instead of a plain
                        // map.
                        return new TypeReference<BaseResult<SearchHotContentData>>() {
                        };
                    }
                });
    }
}
