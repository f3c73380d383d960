package app.api;

import com.pt.leo.api.TopicRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.Topic;

import io.reactivex.Single;

import java.util.List;

/** Topics on the API server, under the newer names (the requests are the old {@link TopicRequest}'s). */
public class TopicApi extends TopicRequest {

    public Single<BaseResult<DataList<Topic>>> getFollowedTopics(String userId, String after) {
        return requestFollowedTopicList(userId, after);
    }

    public Single<BaseResult<DataList<Topic>>> requestFollowedTopics(String userId, String after) {
        return requestFollowedTopicList(userId, after);
    }

    public Single<BaseResult<Topic>> getTopic(String topicId) {
        return requestTopicDetail(topicId);
    }

    public Single<BaseResult<Topic>> followTopic(String topicId, boolean follow) {
        return updateTopicFollowStatus(topicId, follow);
    }

    /** The topics offered in the topic notification (the caller does not follow them yet). */
    public Single<BaseResult<List<Topic>>> getNotifyTopics() {
        return requestDataResult(METHOD_GET, "/topic/notifyTopics", null, Topic.createListDataBodyMapper());
    }
}
