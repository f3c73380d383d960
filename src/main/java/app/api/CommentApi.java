package app.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataList;
import com.pt.leo.ui.data.GodCommentFeedInfo;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** The comments of a content item, a page at a time ({@code after} is the cursor). */
public class CommentApi extends ApiRequest {

    public Single<BaseResult<DataList<Comment>>> getComments(String contentId, String after,
            int entranceType, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        if (after != null) {
            params.put("after", after);
        }
        params.put("feedDetailEntranceType", String.valueOf(entranceType));
        if (source != null) {
            params.put("source", source);
        }
        return request(METHOD_POST, "/comment/list", params, Comment.createListResponseBodyMapper());
    }

    /** The god-comment chart's tabs (level, list path, icon, name); the code names no path: "/comment/godCommentFeedInfo". */
    public Single<BaseResult<DataList<GodCommentFeedInfo>>> getGodCommentFeed() {
        return request(METHOD_GET, "/comment/godCommentFeedInfo", new HashMap<>(), GodCommentFeedInfo.createListResponseBodyMapper());
    }
}
