package app.client.core.api;

import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.api.model.PublishSignResult;

import io.reactivex.Single;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Publishing on the API server: the upload sign for a post's files (or an image), then the post itself. */
public class PublishApi extends PublishRequest {

    /** A sign for {@code files} of a post of {@code contentType}; {@code type} is what they are for (1 post, 2 avatar). */
    public Single<BaseResult<PublishSignResult>> requestPublishSign(int contentType, List<File> files, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("contentType", String.valueOf(contentType));
        params.put("fileCount", String.valueOf(files != null ? files.size() : 0));
        params.put("type", String.valueOf(type));
        return requestDataResult(METHOD_POST, "/content/publishSign", params, PublishSignResult.createResponseBodyMapper());
    }

    /** The sign request under the name the publish screen calls it by. */
    public Single<BaseResult<PublishSignResult>> publish(int contentType, List<File> files, int type) {
        return requestPublishSign(contentType, files, type);
    }

    /** One pre-signed url for an image (the avatar). */
    public Single<BaseResult<String>> requestImageSign(List<File> files) {
        return requestPublishSign(1, files, 2).map(result -> {
            BaseResult<String> sign = new BaseResult<>();
            sign.code = result.code;
            sign.desc = result.desc;
            if (result.data != null && result.data.picturePreSigns != null && !result.data.picturePreSigns.isEmpty()) {
                sign.data = result.data.picturePreSigns.get(0).preSignUrl;
            }
            return sign;
        });
    }

    public Single<BaseResult<FeedItem>> publish(PublishPostInfo post) {
        return requestPublishPost(post);
    }
}
