/*
 * Sends comment operations (add, reply, delete, like) to the server and keeps per-content comment
 * counts in step with them. Each operation builds a string parameter map, wraps a POST from
 * request or buildLikeRequest in NetworkRequests, ties it to the caller's CompositeDisposable and
 * returns LiveData with the result. For add, reply and delete, a success callback adjusts the
 * shared CommentCounter, so a count observed through setCommentCount changes once the server
 * accepts the action. Only ids registered through setCount are ever updated.
 */
package app.repository;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import app.event.CommentEvents;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import com.pt.leo.api.ApiConstants;
import app.api.CommentService;
import app.util.Logger;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentActions {
    /**
     * Every key is always present. A null id is stored as a null value, which HashMap accepts.
     */
    public static Map<String, String> buildRequestParams(String contentId,
            String commentId, int contentType, String receiveUid) {
        Map<String, String> map = new HashMap<>();
        map.put("contentId", contentId);
        map.put("commentId", commentId);
        map.put("contentType", String.valueOf(contentType));
        map.put("receiveUid", receiveUid);
        return map;
    }

    public static Map<String, String> buildContentParams(DataItem content,
            @Nullable String commentId, @Nullable String commentContent,
            @Nullable List<Image> pictures, @Nullable List<Video> videos) {
        Map<String, String> map = new HashMap<>();
        // A Comment target sends its parent content's id and type, and a FeedItem sends its own id
        // and type. Any other DataItem adds neither key.
        if (content instanceof Comment) {
            Comment comment = (Comment) content;
            map.put("contentId", comment.contentId);
            map.put("contentType", String.valueOf(comment.contentType));
        } else if (content instanceof FeedItem) {
            FeedItem comment = (FeedItem) content;
            map.put("contentId", comment.id);
            map.put("contentType", String.valueOf(comment.getType()));
        }

        // text content
        map.put("commentContent", commentContent != null ? commentContent : ""); // an image or video comment may have no text: a null field fails the request

        // images
        if (pictures != null && !pictures.isEmpty()) {
            map.put("pictures", Image.toJson(pictures));
        }

        // videos
        if (videos != null && !videos.isEmpty()) {
            map.put("videos", Video.toJson(videos));
        }

        // only sub comment has commentId
        if (!TextUtils.isEmpty(commentId)) {
            // isEmpty is true for both null and "", so top-level comments pass null here, while
            // replyComment passes the replied comment's id.
            map.put("commentId", commentId);
        }
        return map;
    }

    public static Map<String, String> buildCommentParams(Comment comment) {
        Map<String, String> map = new HashMap<>();
        map.put("contentId", comment.contentId);
        map.put("commentId", comment.id);
        map.put("contentType", String.valueOf(comment.contentType));
        return map;
    }

    public static LiveData2<BaseResult> addTextComment(CompositeDisposable disposables,
            DataItem content, String commentContent) {
        Map<String, String> params = buildContentParams(content, null, commentContent, null,
                null);
        // On success, the count keyed by content.id goes up by one; for a FeedItem target, that is
        // the feed's own id.
        return NetworkRequests.requestWithCallbacks(disposables, request("/comment/add", params),
                r -> CommentCounter.getInstance().increment(content.id), null);
    }

    public static LiveData2<BaseResult> deleteComment(CompositeDisposable disposables,
            Comment comment) {
        Map<String, String> params = buildCommentParams(comment);
        // Decrements the count stored under the comment's contentId, which is the id its parent
        // content is counted under.
        return NetworkRequests.requestWithCallbacks(disposables, request("/comment/delete", params), r ->
                        CommentCounter.getInstance().decrement(comment.contentId),
                null);
    }

    /**
     * Registers or resets the count for an id and returns the LiveData to observe. Later increment
     * and decrement calls only affect ids set here.
     */
    public static LiveData2<Long> setCommentCount(String id, long count) {
        return CommentCounter.getInstance().setCount(id, count);
    }

    public static class CommentCounter {
        /**
         * Double-checked locking: volatile makes the fully built instance visible to threads that
         * read it outside the synchronized block.
         */
        public static volatile CommentCounter instance;

        /**
         * Each id keeps the same LiveData across setCount calls, so existing observers stay
         * attached.
         */
        public Map<String, MutableLiveData2<Long>> counts = new ArrayMap<>();

        public static CommentCounter getInstance() {
            if (instance == null) {
                synchronized (CommentCounter.class) {
                    if (instance == null) {
                        instance = new CommentCounter();
                    }
                }
            }
            return instance;
        }

        /**
         * Applies updater to the current value and publishes the result. Unregistered ids are
         * ignored, and an exception from updater is logged and leaves the value unchanged.
         */
        public void updateCount(String id, Function<Long, Long> updater) {
            MutableLiveData2<Long> liveData = counts.get(id);
            if (liveData == null) {
                return;
            }
            Long currCount = liveData.getValue();
            try {
                long newCount = updater.apply(currCount);
                liveData.setValue(newCount);
            } catch (Exception e) {
                Logger.logException("CommentCount", e);
            }
        }

        public void increment(String id) {
            // A null current value counts as zero: 4 becomes 5, and an unset value becomes 1.
            updateCount(id, (n) -> n != null ? n + 1 : 1);
        }

        public void decrement(String id) {
            // Example: 4 becomes 3, and an unset value becomes 0.
            updateCount(id, (n) -> n != null ? n - 1 : 0);
        }

        public LiveData2<Long> setCount(String id, long count) {
            MutableLiveData2<Long> liveData = counts.get(id);
            // A new LiveData is created only for an unseen id; an existing one is reused so its
            // observers get the new count. For example, setCount(a, 5) followed by increment(a)
            // shows 6.
            if (liveData == null) {
                liveData = new MutableLiveData2<>();
            }
            liveData.setValue(count);
            counts.put(id, liveData);
            return liveData;
        }
    }

    public static Single<BaseResult> request(String endPoint, Map<String, String> params) {
        // Asks ApiConstants for a CommentService and posts the parameter map to the given endpoint
        // path.
        return ApiConstants.createRetrofitService(CommentService.class).post(endPoint, params);
    }

    public static LiveData2<BaseResult> addImageComment(CompositeDisposable disposables,
            DataItem content, String commentContent, List<Image> pictures) {
        Map<String, String> params = buildContentParams(content, null, commentContent, pictures,
                null);
        return NetworkRequests.requestWithCallbacks(disposables, request("/comment/add", params),
                r -> CommentCounter.getInstance().increment(content.id), null);
    }

    public static LiveData2<BaseResult> addVideoComment(CompositeDisposable disposables,
            DataItem content, String commentContent, List<Video> videos) {
        Map<String, String> params = buildContentParams(content, null, commentContent, null,
                videos);
        return NetworkRequests.requestWithCallbacks(disposables, request("/comment/add", params),
                r -> CommentCounter.getInstance().increment(content.id), null);
    }

    public static LiveData2<BaseResult> replyComment(CompositeDisposable disposables,
            Comment comment, String commentContent, List<Image> pictures) {
        // Passing the comment as the target sends its parent content's id and type, with
        // comment.id as commentId. A successful reply raises the parent content's count.
        Map<String, String> params = buildContentParams(comment, comment.id, commentContent,
                pictures, null);
        return NetworkRequests.requestWithCallbacks(disposables, request("/comment/reply", params),
                r -> CommentCounter.getInstance().increment(comment.contentId), null);
    }

    public static LiveData2<BaseResult> likeComment(CompositeDisposable disposables,
            Comment comment, boolean liked) {
        // The LikeEvent is posted before the request is made, so bus listeners react at once,
        // whatever the server replies. No count callback is attached here.
        EventBus.getDefault().post(new CommentEvents.LikeEvent(comment));
        return NetworkRequests.request(disposables, buildLikeRequest(liked,
                comment.contentId,
                comment.id,
                comment.contentType, comment.author.userId));
    }

    public static Single<BaseResult> buildLikeRequest(boolean liked, String contentId,
            String commentId, int commentType, String receiveId) {
        Map<String, String> params = buildRequestParams(contentId,
                commentId,
                commentType, receiveId);
        // liked true adds a like and false removes it. receiveUid is the author's user id passed
        // in by likeComment.
        String apiPoint = liked ? "/like/comment/add" : "/like/comment/remove";
        return ApiConstants.createRetrofitService(CommentService.class)
                .post(apiPoint, params);
    }
}
