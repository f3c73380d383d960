/*
 * Wraps two GET calls of BaseRequest for the Discover page: the list of topic groups, and one
 * group's details sorted by sortType.
 */
package app.api;

import com.pt.leo.api.BaseRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.TopicGroup;
import com.pt.leo.api.model.TopicGroupDetails;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** The Discover page's topic groups, and one group's official banners and hot topics. */
public class TopicGroupApi extends BaseRequest {

    public Single<BaseResult<DataList<TopicGroup>>> getTopicGroups() {
        return requestListResult(METHOD_GET, "/topic/topicGroup", null, TopicGroup.createListResponseBodyMapper());
    }

    public Single<BaseResult<TopicGroupDetails>> getTopicGroupDetails(int sortType) {
        Map<String, String> params = new HashMap<>();
        // sortType is sent as text under the "sortType" param, for example 2 becomes "2".
        params.put("sortType", String.valueOf(sortType));
        return requestDataResult(METHOD_GET, "/topic/topicGroupDetails", params, TopicGroupDetails.createResponseBodyMapper());
    }
}
