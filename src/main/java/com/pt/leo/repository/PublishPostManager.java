/*
 * Keeps a single, process-wide queue of posts that are being published and a cache of the posts
 * the server has accepted. addPendPost queues every post that is not a text post, then calls
 * requestUploadPost. On a computation thread, requestUploadPost first uploads pictures or a video
 * when the post has them, then calls actualPublishPost to send the publish request. The result
 * comes back on the main thread to onPublishPostComplete, which removes the pending entry, caches
 * the returned FeedItem on success and posts the outcome to mPublishStateLiveData. Each list has
 * its own lock, and the getters return copies.
 */
package com.pt.leo.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.App;
import com.pt.leo.api.PictureUploadRequest;
import com.pt.leo.api.PublishRequest;
import com.pt.leo.api.VideoUploadRequest;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;
import app.feed.item.LocalMediaInfo;
import app.util.Logger;
import app.util.ResultChecker;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishPostManager {
    private static final String TAG = "PublishPostManager";

    /**
     * Holder-class singleton: the JVM creates the instance the first time getInstance touches
     * Holder, and class initialization is thread-safe, so no explicit locking is needed.
     */
    public static PublishPostManager getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        protected static final PublishPostManager sInstance = new PublishPostManager();
    }

    /**
     * There is one lock per list, so reading the uploaded cache never waits on changes to the
     * pending list. The locks are static while the lists are instance fields, which holds together
     * only because Holder creates a single instance.
     */
    private static final Object sUploadedListLock = new Object();
    private static final Object sPendListLock = new Object();
    private List<FeedItem> mUploadedPostList = new ArrayList<>();
    private List<PublishPostInfo> mPendPostList = new ArrayList<>();

    /**
     * Holds true after a publish succeeds and false after a failure or after the cache is cleared.
     * postValue is used because callers may run off the main thread.
     */
    private MutableLiveData<Boolean> mPublishStateLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getPublishStateLiveData() {
        return mPublishStateLiveData;
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while uploads append to the
     * list. When the list is empty, the immutable shared empty list is returned instead of a new
     * ArrayList.
     */
    public List<FeedItem> getUploadedPostFeedItem() {
        Logger.d(TAG + " getUploadedPostFeedItem start");
        synchronized (sUploadedListLock) {
            if (mUploadedPostList.isEmpty()) {
                Logger.d(TAG + " getUploadedPostFeedItem end: empty");
                return Collections.emptyList();
            }
            List<FeedItem> feedItemList = new ArrayList<>(mUploadedPostList);
            Logger.d(TAG + " getUploadedPostFeedItem end:" + feedItemList.size());
            return feedItemList;
        }
    }

    /**
     * Posting false together with the clear tells observers that no published post is cached any
     * more.
     */
    public void clearUploadedPostFeedItemCache() {
        synchronized (sUploadedListLock) {
            mUploadedPostList.clear();
            mPublishStateLiveData.postValue(false);
        }
    }

    private void addUploadPostFeedItem(@NonNull FeedItem item) {
        Logger.d(TAG + " addUploadPostFeedItem start");
        synchronized (sUploadedListLock) {
            mUploadedPostList.add(item);
            Logger.d(TAG + " addUploadPostFeedItem end");
        }
    }

    public List<PublishPostInfo> getPendPostList() {
        Logger.d(TAG + " getPendPostList start");
        synchronized (sPendListLock) {
            if (mPendPostList.isEmpty()) {
                Logger.d(TAG + " getPendPostList end: empty");
                return Collections.emptyList();
            }
            List<PublishPostInfo> feedItemList = new ArrayList<>(mPendPostList);
            Logger.d(TAG + " getPendPostList end: " + feedItemList.size());
            return feedItemList;
        }
    }

    /**
     * Text posts are published but never enter the pending list, so getPendPostList never shows
     * them. The upload starts after the lock is released and is asynchronous, so this method
     * returns before anything has been sent.
     */
    public void addPendPost(@NonNull PublishPostInfo post) {
        Logger.d(TAG + " addPendPost start");
        synchronized (sPendListLock) {
            if (!post.isTextPost()) {
                mPendPostList.add(post);
            }
            Logger.d(TAG + " addPendPost end");
        }
        requestUploadPost(post);
    }

    /**
     * Removal depends on PublishPostInfo.equals. For text posts it logs false, because they were
     * never added.
     */
    private void removePendPost(@NonNull PublishPostInfo post) {
        Logger.d(TAG + " removePendPost start");
        synchronized (sPendListLock) {
            boolean removed = mPendPostList.remove(post);
            Logger.d(TAG + " removePendPost end: " + removed);
        }
    }

    /**
     * Runs on the main thread because of observeOn. A null feedItem means failure. The pending
     * entry is dropped in both cases, so this class does not retry a failed post.
     */
    private void onPublishPostComplete(PublishPostInfo publishPendFeedItem, @Nullable FeedItem feedItem) {
        Logger.d(TAG + " onPublishPostComplete ");
        boolean isSuccess = feedItem != null;
        removePendPost(publishPendFeedItem);
        if (feedItem != null) {
            addUploadPostFeedItem(feedItem);
        }
        mPublishStateLiveData.postValue(isSuccess);
    }

    /**
     * CheckResult is suppressed because the Disposable is discarded, so nothing here cancels an
     * upload once it has started.
     */
    @SuppressLint("CheckResult")
    private void requestUploadPost(PublishPostInfo publishPendFeedItem) {
        // The emitter e is passed to the video listener and to actualPublishPost, and the stream
        // ends only when one of them emits a result or an error, which can happen after this
        // lambda has returned.
        Observable.create((ObservableOnSubscribe<FeedItem>) e -> {
            Logger.d(TAG + " requestUploadPost start");
            Context context = App.getContext();
            if (publishPendFeedItem.isPicturesPost()) {
                Logger.d(TAG + " requestUploadPost upload pictures");
                // The picture files and their pre-signed upload targets are passed side by side.
                // startUpload returns its result directly, so the whole picture upload runs on the
                // computation thread.
                PictureUploadRequest pictureUploadRequest = new PictureUploadRequest(context, publishPendFeedItem.getPendingPublishFiles(), publishPendFeedItem.getPublishSignResult().picturePreSigns);
                boolean uploadSuccess = pictureUploadRequest.startUpload();
                if (uploadSuccess) {
                    // The URLs are copied by position: the i-th uploaded URL goes to the i-th
                    // picture. The URL order must therefore match pictures, and pictures must have
                    // at least as many entries as urls.
                    List<String> urls = pictureUploadRequest.getUploadedUrls();
                    for (int i = 0; i < urls.size(); i++) {
                        String signUrl = urls.get(i);
                        publishPendFeedItem.pictures.get(i).url = signUrl;
                    }
                    Logger.d(TAG + " upload pictures success");
                    actualPublishPost(e, publishPendFeedItem);
                } else {
                    // The Throwable has no message; the subscriber's error handler logs it and
                    // reports failure.
                    e.onError(new Throwable());
                }

            } else if (publishPendFeedItem.isVideoPost()) {
                Logger.d(TAG + " requestUploadPost upload video");
                // A video post uploads only its first pending file and first local media entry.
                LocalMediaInfo localMediaInfo = publishPendFeedItem.getFirstLocalMediaInfo();
                VideoUploadRequest videoUploadRequest = new VideoUploadRequest(context,
                        publishPendFeedItem.getFirstPendingUploadFile(), localMediaInfo.path,
                        publishPendFeedItem.getPublishSignResult());
                videoUploadRequest.setUploadListener(new VideoUploadRequest.OnVideoUploadListener() {
                    // Counts video upload failures for this post only. The first failure restarts
                    // the upload and the second ends the stream; for example, fail, retry, fail
                    // gives errorCount 2 and emits onError.
                    int errorCount;

                    @Override
                    public void onVideoUploadStart() {
                    }

                    @Override
                    public void onThumbnailUploadFinish(String url) {
                        // Writes the same field as onPlayUrlGot, so the URL that arrives last is
                        // the one that stays.
                        publishPendFeedItem.getFirstLocalMediaInfo().url = url;
                    }

                    @Override
                    public void onProgressChange(int progress) {
                    }

                    @Override
                    public void onPlayUrlGot(String url) {
                        LocalMediaInfo localMediaInfo = publishPendFeedItem.getFirstLocalMediaInfo();
                        localMediaInfo.url = url;
                    }

                    // A thumbnail failure does not stop the publish.
                    @Override
                    public void onThumbnailUploadError() {
                        // ignore
                    }

                    @Override
                    public void onVideoUploadError() {
                        errorCount++;
                        if (errorCount >= 2) {
                            e.onError(new Throwable());
                            return;
                        }
                        videoUploadRequest.startUpload();
                    }

                    @Override
                    public void onVideoUploadSuccess() {

                    }

                    // Publishing starts only from this callback; onVideoUploadSuccess on its own
                    // does not trigger it.
                    @Override
                    public void onVideoUploadAllSuccess() {
                        actualPublishPost(e, publishPendFeedItem);
                    }
                });
                // The outcome arrives through the listener callbacks above rather than through a
                // return value.
                videoUploadRequest.startUpload();
            } else {
                // Posts that are neither picture nor video posts skip uploading and go straight to
                // the publish request.
                actualPublishPost(e, publishPendFeedItem);
            }
        })
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            feedItem -> onPublishPostComplete(publishPendFeedItem, feedItem),
            throwable -> {
                // Errors from the uploads and from the publish request all end here and are
                // reported as failure through a null FeedItem.
                Logger.e(throwable, TAG + " requestUploadPost error");
                onPublishPostComplete(publishPendFeedItem, null);
            });
    }

    /**
     * No schedulers are set on this subscription, so the callbacks run on whatever thread the
     * publish request emits on. The outcome is forwarded to the outer emitter.
     */
    @SuppressLint("CheckResult")
    final void actualPublishPost(ObservableEmitter<FeedItem> e, PublishPostInfo publishPendFeedItem) {
        Logger.d(TAG + " actualPublishPost start");
        new PublishRequest().requestPublishPost(publishPendFeedItem)
                .subscribe(baseResult -> {
                    // On success, baseResult.data is the FeedItem built by the server. For video
                    // posts, the local width, height and duration are copied into it, and the
                    // local file path is used when the server sent no video URL. This code expects
                    // videoInfo to be present on video posts.
                    if (ResultChecker.isSuccess(baseResult)) {
                        Logger.d(TAG + " actualPublishPost success");
                        FeedItem feedItem = baseResult.data;
                        if (publishPendFeedItem.isVideoPost()) {
                            feedItem.videoInfo.width = publishPendFeedItem.width;
                            feedItem.videoInfo.height = publishPendFeedItem.height;

                            LocalMediaInfo localMediaInfo = publishPendFeedItem.getFirstLocalMediaInfo();
                            if (localMediaInfo != null) {
                                feedItem.videoInfo.duration = localMediaInfo.duration;
                                if (TextUtils.isEmpty(feedItem.videoInfo.url)) {
                                    feedItem.videoInfo.url = localMediaInfo.path;
                                }
                            }
                        }
                        e.onNext(baseResult.data);
                        e.onComplete();
                    } else {
                        // The failure code is only logged; desc becomes the error message that the
                        // outer subscriber logs.
                        Logger.i(TAG + " actualPublishPost failed: " + baseResult.code);
                        e.onError(new Throwable(baseResult.desc));
                    }
                }, throwable -> {
                    Logger.i(TAG + " actualPublishPost error");
                    e.onError(throwable);
                });
    }
}
