package app.api;

import com.pt.leo.api.Comment2rdRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataListWithContent;

import io.reactivex.Single;

/** The replies to a comment, with the content item it was written on ({@code /comment/replyList}). */
public class CommentDetailApi {
    private final Comment2rdRequest request = new Comment2rdRequest();

    /** {@code topCommentId}: a reply to show first (opened from a message), else null */
    public Single<BaseResult<DataListWithContent<Comment>>> getReplies(String method, String commentId,
            String contentId, int contentType, String after, int entranceType, String topCommentId) {
        return request.requestComment2rdList(method, commentId, contentId, contentType, after,
                entranceType, topCommentId);
    }
}
