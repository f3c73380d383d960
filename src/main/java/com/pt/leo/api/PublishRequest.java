/*
 * Turns a PublishPostInfo into form fields and posts them to /content/publish. The answer is read
 * with FeedItem's mapper as the newly created item. Optional fields are left out when absent; only
 * desc falls back to an empty string.
 */
package com.pt.leo.api;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;

import app.util.JsonUtils;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** Publishes a post whose media are uploaded; the answer is the new feed item. */
public class PublishRequest extends BaseRequest {

    public Single<BaseResult<FeedItem>> requestPublishPost(@NonNull PublishPostInfo post) {
        Map<String, String> params = new HashMap<>();
        params.put("contentType", String.valueOf(post.contentType));
        // contentId and topicId are sent only when the post carries them.
        if (post.contentId != null) {
            params.put("contentId", post.contentId);
        }
        params.put("desc", post.desc != null ? post.desc : "");
        if (post.topic != null) {
            params.put("topicId", post.topic.id);
        }
        // Video posts add duration and size. The url comes from the first local media item and is
        // left out when that item or its url is null.
        if (post.isVideoPost()) {
            params.put("duration", String.valueOf(post.duration));
            params.put("width", String.valueOf(post.width));
            params.put("height", String.valueOf(post.height));
            if (post.getFirstLocalMediaInfo() != null && post.getFirstLocalMediaInfo().url != null) {
                params.put("url", post.getFirstLocalMediaInfo().url);
            }
        }
        if (post.isPicturesPost() && post.pictures != null) {
            try {
                // Pictures travel as one JSON string field. If serialising fails, the error comes
                // back as a failed Single instead of being thrown, and no request is made.
                params.put("pictures", JsonUtils.toJson(post.pictures));
            } catch (Exception e) {
                return Single.error(e);
            }
        }
        return requestDataResult(METHOD_POST, "/content/publish", params,
                FeedItem.createResponseBodyMapper());
    }
}
