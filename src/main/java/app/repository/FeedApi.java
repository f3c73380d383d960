package app.repository;

import app.api.ApiRequest;
import app.util.Logger;
import app.util.ResultChecker;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ShareDirectorItem;
import com.pt.leo.repository.FeedItemRepository;
import app.storage.db.FeedEvents;
import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/** Actions on a content item: favourite it, or post an action on it (e.g. delete). */
public class FeedApi {
    public static final String TAG = "FeedApi";

    /** Adds the item to the user's favourites (or removes it); the item follows the server's answer. */
    public static void setFavorite(boolean favorite, CompositeDisposable disposables, FeedItem item) {
        disposables.add(post(favorite ? "/favorite/add" : "/favorite/remove", item.id, item.getType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result) && item.isFavorite != favorite) {
                        item.isFavorite = favorite;
                        item.favoriteCount += favorite ? 1 : -1;
                    }
                    if (ResultChecker.isSuccess(result)) {
                        EventBus.getDefault().post(new FeedEvents.FeedFavorStatusEvent(item));
                    }
                }, e -> Logger.e(TAG, e)));
    }

    /** Likes the item (with its emoji, if one was picked) or takes the like back, as {@code item.isLike} says. */
    public static Single<BaseResult<ShareDirectorItem>> like(FeedItem item) {
        return FeedItemRepository.updateFeedItemLikeStatus(item).doOnSuccess(r -> likeChanged(r, item));
    }

    /** Dislikes the item or takes the dislike back, as {@code item.isDislike} says. */
    public static Single<BaseResult> dislike(FeedItem item) {
        return FeedItemRepository.updateFeedItemDislikeStatus(item).doOnSuccess(r -> likeChanged(r, item));
    }

    private static void likeChanged(BaseResult result, FeedItem item) {
        if (ResultChecker.isSuccess(result)) {
            EventBus.getDefault().post(new FeedEvents.FeedItemLikeChangedEvent(item));
        }
    }

    /** Counts a share of the item on the server. */
    public static void reportShare(CompositeDisposable disposables, FeedItem item) {
        disposables.add(post("/incrShareCount", item.id, item.getType())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> Logger.d(TAG, "share counted: " + result), e -> Logger.e(TAG, e)));
    }

    /** POSTs {contentId, contentType} to {@code path}. */
    public static Single<BaseResult> post(String path, String contentId, int contentType) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("contentType", String.valueOf(contentType));
        return new ApiRequest().request("POST", path, params, new ResponseBodyMapper<BaseResult>() {
            @Override
            public TypeReference<BaseResult> getTypeReference() {
                return new TypeReference<BaseResult>() {
                };
            }
        });
    }
}
