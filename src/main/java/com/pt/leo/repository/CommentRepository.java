/*
 * Static helpers that post comment actions to the server and keep per-content comment counts in
 * LiveData. Add, reply and delete each build a form map, post it through
 * BaseResultApi.postSingleItem and wrap the call with RequestHelper.simpleRequest. Their success
 * callbacks raise or lower the count held by the private CommentCount singleton. A count is
 * tracked only after getCommentCount has been called for that content id. Like changes post to
 * separate add and remove paths and first broadcast the comment on the default EventBus.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.BaseResultApi;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;
import app.util.Logger;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentRepository {
    /**
     * Posts a top-level comment with optional images and no commentId, since null is passed. On
     * success the count for contentItem.id rises by one.
     */
    public static LiveData<BaseResult> publicCommentPic(CompositeDisposable compositeDisposable,
                                                        DataItem contentItem, String content, List<Image> images) {
        String api = "/comment/add";
        Map<String, String> params = createPostCommentParams(contentItem, null, content, images, null);
        Single<BaseResult> baseResultSingle = postComment(api, params);
        return RequestHelper.simpleRequest(compositeDisposable, baseResultSingle,
                baseResult -> CommentCount.getInstance().notifyCommentAdd(contentItem.id), null);
    }
    /**
     * Same as publicCommentPic but attaches videos instead of images.
     */
    public static LiveData<BaseResult> publicCommentVIdeo(CompositeDisposable compositeDisposable,
                                                        DataItem contentItem, String content, List<Video> videos) {
        String api = "/comment/add";
        Map<String, String> params = createPostCommentParams(contentItem, null, content, null, videos);
        Single<BaseResult> baseResultSingle = postComment(api, params);
        return RequestHelper.simpleRequest(compositeDisposable, baseResultSingle,
                baseResult -> CommentCount.getInstance().notifyCommentAdd(contentItem.id), null);
    }

    public static LiveData<BaseResult> replyComment(CompositeDisposable compositeDisposable, Comment parentComment,
                                                    String replyContent, List<Image> images) {
        String api = "/comment/reply";
        // The parent's id is sent as commentId, while the count raised on success is the one for
        // the parent's contentId.
        Map<String, String> params = createPostCommentParams(parentComment, parentComment.id, replyContent, images, null);
        Single<BaseResult> baseResultSingle = postComment(api, params);
        return RequestHelper.simpleRequest(compositeDisposable, baseResultSingle,
                baseResult -> CommentCount.getInstance().notifyCommentAdd(parentComment.contentId), null);
    }

    public static LiveData<BaseResult> deleteComment(CompositeDisposable compositeDisposable,
                                                     Comment comment) {
        String api = "/comment/delete";
        // Only content id, comment id and content type are sent. On success the count for the
        // comment's content drops by one.
        Map<String, String> params = createPostDeleteParams(comment);
        Single<BaseResult> baseResultSingle = postComment(api, params);
        return RequestHelper.simpleRequest(compositeDisposable, baseResultSingle,
                baseResult -> CommentCount.getInstance().notifyCommentRemove(comment.contentId), null);
    }

    private static Single<BaseResult> postComment(String api, Map<String, String> params) {
        // Creates the Retrofit service on every call and returns its Single for the caller to
        // subscribe to.
        return ApiConstants.createRetrofitService(BaseResultApi.class).postSingleItem(api, params);
    }

    private static Map<String, String> createPostDeleteParams(Comment comment) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", comment.contentId);
        params.put("commentId", comment.id);
        params.put("contentType", String.valueOf(comment.contentType));
        return params;
    }

    private static Map<String, String> createPostCommentParams(DataItem dataItem, String commentId,
                                                               String content, List<Image> images, List<Video> videos) {
        Map<String, String> params = new HashMap<>();
        // Replies take contentId and contentType from the comment's content, while new comments
        // take them from the feed item itself. Any other DataItem type leaves both keys out.
        if (dataItem instanceof Comment) {
            Comment comment = (Comment) dataItem;
            params.put("contentId", comment.contentId);
            params.put("contentType", String.valueOf(comment.contentType));
        } else if (dataItem instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) dataItem;
            params.put("contentId", feedItem.id);
            params.put("contentType", String.valueOf(feedItem.getType()));
        }
        params.put("commentContent", content);
        // Images and videos are sent as JSON strings, and only when their list is non-empty;
        // commentId is likewise added only when non-empty.
        if (images != null && !images.isEmpty()) {
            params.put("pictures", Image.toJson(images));
        }

        if (videos != null && !videos.isEmpty()) {
            params.put("videos", Video.toJson(videos));
        }
        if (!TextUtils.isEmpty(commentId)){
            params.put("commentId", commentId);
        }
        return params;
    }

    public static LiveData<BaseResult> updateCommentLikeStatus(CompositeDisposable compositeDisposable,
                                                               Comment comment, boolean likeStatus) {
        // The comment object is broadcast before the request starts, so subscribers see it
        // whatever the server later answers.
        EventBus.getDefault().post(comment); // post一下再请求

        // comment.author must not be null, because its userId is sent as the receiver.
        Single<BaseResult> baseResultSingle = updateCommentLikeStatus(likeStatus, comment.contentId,
                comment.id, comment.contentType, comment.author.userId);
        return RequestHelper.simpleRequest(compositeDisposable, baseResultSingle);
    }

    public static Single<BaseResult> updateCommentLikeStatus(boolean isAdd, String contentId, String commentId, int contentType,
                                                              String receiveUserId) {
        Map<String, String> params = createLikeCommentParams(contentId, commentId, contentType,
                receiveUserId);
        // Both paths send the same four fields; only the path tells the server whether to add or
        // remove the like.
        String api = isAdd ? "/like/comment/add" : "/like/comment/remove";
        return ApiConstants.createRetrofitService(BaseResultApi.class).postSingleItem(api, params);
    }

    private static Map<String, String> createLikeCommentParams(String contentId, String commentId, int contentType,
                                                               String receiveUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("commentId", commentId);
        params.put("contentType", String.valueOf(contentType));
        params.put("receiveUid", receiveUserId);
        return params;
    }

    /**
     * Registers the content id for count tracking and resets its value to defaultCount on every
     * call.
     */
    public static LiveData<Long> getCommentCount(String contentId, long defaultCount) {
        return CommentCount.getInstance().observeCommentCountChange(contentId, defaultCount);
    }

    /**
     * Process-wide map from content id to a LiveData holding its comment count; the ArrayMap has
     * no locking of its own.
     */
    private static class CommentCount {
        private static volatile CommentCount sInstance;

        private Map<String, MutableLiveData<Long>> mChangeDispatcher = new ArrayMap<>();

        /**
         * Double-checked locking; the volatile field makes the fully built instance visible to
         * other threads.
         */
        public static CommentCount getInstance() {
            if (sInstance == null) {
                synchronized (CommentCount.class) {
                    if (sInstance == null) {
                        sInstance = new CommentCount();
                    }
                }
            }
            return sInstance;
        }

        public LiveData<Long> observeCommentCountChange(String contentId, long defaultCount) {
            // An existing LiveData is reused so earlier observers keep receiving updates, but its
            // value is overwritten. For example, a count of 7 observed again with defaultCount 5
            // becomes 5.
            MutableLiveData<Long> liveData = mChangeDispatcher.get(contentId);
            if (liveData == null) {
                liveData = new MutableLiveData<>();
            }
            liveData.setValue(defaultCount);
            mChangeDispatcher.put(contentId, liveData);
            return liveData;
        }

        private void notifyCommentAdd(String contentId) {
            // A missing value counts as 0, so it becomes 1.
            notifyCommentChange(contentId, current -> {
                if (current == null) {
                    return 1L;
                } else {
                    return current + 1L;
                }
            });
        }

        private void notifyCommentRemove(String contentId) {
            // A missing value becomes 0, and a present one is decremented as is: 3 becomes 2, and
            // 0 becomes -1.
            notifyCommentChange(contentId, current -> {
                if (current == null) {
                    return 0L;
                } else {
                    return current - 1L;
                }
            });
        }

        private void notifyCommentChange(String contentId, Function<Long, Long> function) {
            MutableLiveData<Long> liveData = mChangeDispatcher.get(contentId);
            // Ids never registered through observeCommentCountChange are ignored, so add and
            // remove have no effect on them.
            if (liveData == null) {
                return;
            }
            Long current = liveData.getValue();
            // Function.apply is declared to throw Exception; a failure is logged and the value
            // left as it was.
            try {
                Long apply = function.apply(current);
                liveData.setValue(apply);
            } catch (Exception e) {
                Logger.e("CommentCount", e);
            }
        }
    }


}
