/*
 * Loads one content item's detail and sends like, favorite and share requests for it, returning
 * LiveData for the caller to observe. getItemData builds its own Retrofit call and adds the
 * subscription to the caller's CompositeDisposable. The other actions pass a request built by
 * FeedItemRepository or CommentRepository to RequestHelper.simpleRequest.
 */
package com.pt.leo.repository;

import android.widget.Toast;

import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.DataItemApi;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import app.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ItemDetailRepository {
    public static final String TAG = "ItemDetailRepository";

    public ItemDetailRepository() {

    }

    /**
     * Sends itemId as the contentId form field to the given url and returns at once; the LiveData
     * is filled later. On failure it never gets a value, so observers cannot learn of errors from
     * it.
     */
    public static LiveData<FeedItem> getItemData(CompositeDisposable compositeDisposable, String url, String itemId) {
        final MutableLiveData<FeedItem> liveData = new MutableLiveData<>();
        final DataItemApi dataItemApi = ApiConstants.createRetrofitService(DataItemApi.class);
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("contentId", itemId);

        // Adding the subscription to the caller's container means disposing that container drops
        // the pending request. A null data field makes map throw, which sends that case to the
        // error branch.
        compositeDisposable.add(dataItemApi.postSingleItem(url, urlParams)
                .map(result -> result.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dataItem -> {
                            // A payload that is not a FeedItem posts null, so observers must
                            // handle null.
                            if (dataItem instanceof FeedItem) {
                                liveData.postValue((FeedItem) dataItem);
                            } else {
                                liveData.postValue(null);
                            }
                        },
                        throwable -> {
                            Logger.e(TAG + " get item detail throwable " + throwable);
                            // The observeOn(mainThread) above is what lets this Toast be shown
                            // here.
                            Toast.makeText(App.getContext(), R.string.network_error_toast, Toast.LENGTH_SHORT).show();
                        })
        );
        return liveData;
    }

    public static LiveData<BaseResult> likeContent(CompositeDisposable compositeDisposable, FeedItem itemData, boolean likeContent) {
        return RequestHelper.simpleRequest(compositeDisposable, FeedItemRepository.updateFeedItemLikeStatus(likeContent, itemData));
    }

    public static LiveData<BaseResult> likeComment(CompositeDisposable compositeDisposable, FeedItem itemData, Comment comment, boolean likeContent) {
        // comment.author must be non-null; its userId is sent along with the content id, comment
        // id and content type.
        return RequestHelper.simpleRequest(compositeDisposable, CommentRepository.updateCommentLikeStatus(likeContent, itemData.id, comment.id, itemData.getType(), comment.author.userId));
    }

    public static LiveData<BaseResult> addFavorite(CompositeDisposable compositeDisposable, FeedItem feedItem) {
        return RequestHelper.simpleRequest(compositeDisposable, FeedItemRepository.updateFeedItemFavoriteStatus(true, feedItem));
    }

    public static LiveData<BaseResult> removeFavorite(CompositeDisposable compositeDisposable, FeedItem feedItem) {
        return RequestHelper.simpleRequest(compositeDisposable, FeedItemRepository.updateFeedItemFavoriteStatus(false, feedItem));
    }

    public static void shareAddCount(FeedItem feedItem) {//do not need observe
        // The fresh CompositeDisposable is not kept anywhere, so nothing can cancel this request,
        // and the returned LiveData is ignored.
        RequestHelper.simpleRequest(new CompositeDisposable(), FeedItemRepository.shareAndCount(feedItem));
    }
}
