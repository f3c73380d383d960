/*
 * Loads one feed item by host and id into a LiveData, and offers static calls that post like,
 * dislike, favorite and share-count changes for any feed item. An instance builds its FeedRequest
 * with the content id at creation. The first getFeedItemLiveData call creates the LiveData and
 * starts one background request, and an AtomicBoolean makes overlapping loads skip. The static
 * helpers build small form maps from the item and return the server call as a Single, or wrap it
 * with RequestHelper.simpleRequest to get a LiveData.
 */
package com.pt.leo.repository;

import androidx.annotation.NonNull;

import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.BaseResultApi;
import com.pt.leo.api.FeedRequest;
import com.pt.leo.api.LikeStatusRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ShareDirectorItem;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Des: 直接存一个live data
 */
public class FeedItemRepository {
    private FeedRequest mFeedRequest;
    private MutableLiveData<FeedItem> mItemLiveData;
    private CompositeDisposable mCompositeDisposable;
    /**
     * True while a request is running; it is cleared on both success and error.
     */
    private AtomicBoolean mLoading = new AtomicBoolean(false);

    public static FeedItemRepository createInstance(@NonNull String contentHost, @NonNull String contentId) {
        return new FeedItemRepository(contentHost, contentId);
    }

    /**
     * Every request this instance makes goes to contentHost with contentId as its only parameter.
     */
    private FeedItemRepository(@NonNull String contentHost, @NonNull String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        mFeedRequest = new FeedRequest(
                "POST",
                contentHost,
                params);
    }

    public boolean isLoading() {
        return mLoading.get();
    }

    public boolean hasLoadedAllItems() {
        // True once a non-null item has been posted. A failed load posts null, so this stays
        // false.
        return mItemLiveData != null && mItemLiveData.getValue() != null;
    }

    /**
     * The LiveData is created and loaded only on the first call. Later calls return the same
     * LiveData without reloading, even after a failed load.
     */
    public LiveData<FeedItem> getFeedItemLiveData(){
        if (mItemLiveData == null) {
            mItemLiveData = new MutableLiveData<>();
            loadFeedItem();
        }
        return mItemLiveData;
    }

    public Single<BaseResult> deleteContent(int contentType){
        // Returns the Single without subscribing; the caller starts the delete.
        return mFeedRequest.deleteFeedItem(contentType);
    }

    private void loadFeedItem() {
        // Only the caller that flips false to true starts a request; a second call while loading
        // returns at once.
        if (mLoading.compareAndSet(false, true)) {
            Disposable disposable = mFeedRequest.requestFeedItem()
                    .subscribeOn(Schedulers.io())
                    .subscribe(baseResult -> {
                        // Only HTTP 200 sets the item, and other codes leave the value unchanged.
                        // postValue is used because the callback runs off the main thread.
                        if (baseResult.code == HttpURLConnection.HTTP_OK) {
                            mItemLiveData.postValue(baseResult.data);
                        }
                        mLoading.set(false);
                    }, throwable -> {
                        mItemLiveData.postValue(null);
                        mLoading.set(false);
                    });

            // CompositeDisposable.add disposes anything added to an already disposed container, so
            // a fresh container is made first.
            if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()){
                mCompositeDisposable = new CompositeDisposable();
            }
            mCompositeDisposable.add(disposable);
        }
    }

    public static Single<BaseResult<ShareDirectorItem>> updateFeedItemLikeStatus(
            @NonNull FeedItem feedItem) {
        // The path follows the item's current isLike, so the item must already hold the wanted
        // state when this is called.
        Single<BaseResult<ShareDirectorItem>> shareDirectorItemSingle = new LikeStatusRequest().requestUpdateLikeStatus(
                feedItem.isLike ? "/like/content/add" : "/like/content/remove",
                createLikeFeedItemParams(feedItem));
        return shareDirectorItemSingle;
    }

    /** like (or unlike) the content as told, whatever its isLike says */
    public static Single<BaseResult> updateFeedItemLikeStatus(boolean isLike, @NonNull FeedItem feedItem) {
        // The map only widens the typed result to a plain BaseResult.
        return new LikeStatusRequest().requestUpdateLikeStatus(isLike ? "/like/content/add" : "/like/content/remove",
                createLikeFeedItemParams(feedItem)).map(result -> (BaseResult) result);
    }

    public static Single<BaseResult> updateFeedItemDislikeStatus(
            @NonNull FeedItem feedItem) {
        // Same pattern for dislike: isDislike picks dislike or cancelDislike.
        Single<BaseResult> shareDirectorItemSingle = new LikeStatusRequest().requestUpdateDislikeStatus(
                feedItem.isDislike ? "/like/content/dislike" : "/like/content/cancelDislike",
                createLikeFeedItemParams(feedItem));
        return shareDirectorItemSingle;
    }

    /**
     * Shared by the like and dislike calls. feedItem.author must not be null, and likeEmojiId is
     * sent as its decimal string.
     */
    private static Map<String, String> createLikeFeedItemParams(FeedItem feedItem) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedItem.id);
        params.put("contentType", String.valueOf(feedItem.getType()));
        params.put("receiveUid", feedItem.author.userId);
        params.put("likeEmojiId", String.valueOf(feedItem.likeEmojiId));
        return params;
    }

    public static LiveData<BaseResult> updateFeedItemFavoriteStatus(boolean isFavorite,
                                                                    CompositeDisposable compositeDisposable, FeedItem feedItem) {
        return RequestHelper.simpleRequest(compositeDisposable, updateFeedItemFavoriteStatus(isFavorite, feedItem));
    }

    public static Single<BaseResult> updateFeedItemFavoriteStatus(boolean isFavorite,
                                                                  @NonNull FeedItem feedItem) {
        Map<String, String> params = createFavoriteFeedItemParams(feedItem);
        // isFavorite picks the path; only content id and type are sent.
        String api = isFavorite ? "/favorite/add" : "/favorite/remove";
        Single<BaseResult> baseResultSingle = ApiConstants.createRetrofitService(
                BaseResultApi.class).postSingleItem(api, params);
        return baseResultSingle;
    }

    private static Map<String, String> createFavoriteFeedItemParams(FeedItem feedItem) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedItem.id);
        params.put("contentType", String.valueOf(feedItem.getType()));
        return params;
    }

    public static LiveData<BaseResult> requestShareAddCount(CompositeDisposable compositeDisposable,
                                                            @NonNull FeedItem feedItem) {
        return RequestHelper.simpleRequest(compositeDisposable, shareAndCount(feedItem));
    }

    public static Single<BaseResult> shareAndCount(@NonNull FeedItem feedItem) {
        // Builds the same id and type map as favorites but posts to the share-count path; no local
        // state changes here.
        Map<String, String> params = new HashMap<>();
        params.put("contentId", feedItem.id);
        params.put("contentType", String.valueOf(feedItem.getType()));
        Single<BaseResult> baseResultSingle = ApiConstants.createRetrofitService(
                BaseResultApi.class).postSingleItem("/incrShareCount", params);
        return baseResultSingle;
    }

}
