package app.repository;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.livedata.MutableLiveData2;
import app.client.core.api.PictureUploader;
import app.client.core.api.PublishApi;
import app.client.core.api.VideoUploader;
import app.feed.item.LocalMediaInfo;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.App;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用来管理发布动态相关的
 */
public class PublishPostManager {
    public static final String TAG = "PublishPostManager";
    public static final Object feedLock = new Object();
    public static final Object pendingLock = new Object();

    public List<FeedItem> uploadedFeedItems = new ArrayList<>();

    public List<PublishPostInfo> pendingPosts = new ArrayList<>();

    public MutableLiveData2<Boolean> uploadState = new MutableLiveData2<>();

    /** the posts being uploaded, set as one starts or ends (the recommend list shows their progress) */
    public MutableLiveData2<List<PublishPostInfo>> pendingState = new MutableLiveData2<>();

    public PublishPostManager() {
    }

    public static PublishPostManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 发布一个动态，文本以外的动态会加入待发布列表
     */
    public void addPendPost(@NonNull PublishPostInfo postInfo) {
        Logger.debug(TAG + " addPendPost start");
        synchronized (pendingLock) {
            if (!postInfo.isTextPost()) {
                pendingPosts.add(postInfo);
            }
            Logger.debug(TAG + " addPendPost end");
        }
        pendingState.update(getPendPostList());

        requestUpload(postInfo);
    }

    public void clearUploadedFeedItems() {
        synchronized (feedLock) {
            uploadedFeedItems.clear();
            uploadState.setValue(false);
        }
    }

    @NonNull
    public List<PublishPostInfo> getPendPostList() {
        Logger.debug(TAG + " getPendPostList start");
        synchronized (pendingLock) {
            if (pendingPosts.isEmpty()) {
                Logger.debug(TAG + " getPendPostList end: empty");
                return Collections.emptyList();
            }
            List<PublishPostInfo> tempList = new ArrayList<>(pendingPosts);
            Logger.debug(TAG + " getPendPostList end: " + tempList.size());
            return tempList;
        }
    }

    @NonNull
    public MutableLiveData2<Boolean> getUploadState() {
        return uploadState;
    }

    @NonNull
    public List<FeedItem> getUploadedFeedItems() {
        Logger.debug(TAG + " getUploadedPostFeedItem start");
        synchronized (feedLock) {
            if (uploadedFeedItems.isEmpty()) {
                Logger.debug(TAG + " getUploadedPostFeedItem end: empty");
                return Collections.emptyList();
            }
            List<FeedItem> tempList = new ArrayList<>(uploadedFeedItems);
            Logger.debug(TAG + " getUploadedPostFeedItem end:" + tempList.size());
            return tempList;
        }
    }

    private void addUploadedFeedItem(@NonNull FeedItem feedItem) {
        Logger.debug(TAG + " addUploadPostFeedItem start");
        synchronized (feedLock) {
            uploadedFeedItems.add(feedItem);
            Logger.debug(TAG + " addUploadPostFeedItem end");
        }
    }

    @SuppressLint("CheckResult")
    private void requestUpload(PublishPostInfo postInfo) {
        Observable.<FeedItem>create(emitter -> {
                    Logger.debug(TAG + " requestUploadPost start");
                    Context context = App.getInstance();
                    if (postInfo.isPicturesPost()) {
                        Logger.debug(TAG + " requestUploadPost upload pictures");
                        PictureUploader pictureUploader = new PictureUploader(context, postInfo.getPendingPublishFiles(),
                                postInfo.getPublishSignResult().picturePreSigns);
                        if (pictureUploader.isSuccess()) {
                            List<String> urls = pictureUploader.getUrls();
                            for (int i = 0; i < urls.size(); i++) {
                                postInfo.pictures.get(i).url = urls.get(i);
                            }
                            Logger.debug(TAG + " upload pictures success");
                            actualPublish(emitter, postInfo);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    } else if (postInfo.isVideoPost()) {
                        Logger.debug(TAG + " requestUploadPost upload video");
                        LocalMediaInfo localMediaInfo = postInfo.getFirstLocalMediaInfo();
                        VideoUploader videoUploader = new VideoUploader(context,
                                postInfo.getFirstPendingUploadFile(),
                                localMediaInfo.path,
                                postInfo.getPublishSignResult());
                        videoUploader.setCallback(new PublishUploadCallback(this, postInfo, videoUploader, emitter));
                        videoUploader.start();
                    } else {
                        actualPublish(emitter, postInfo);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(feedItem -> {
                    onPublishComplete(postInfo, feedItem);
                }, throwable -> {
                    Logger.error(throwable, TAG + " requestUploadPost error");
                    onPublishComplete(postInfo, null);
                });
    }

    @SuppressLint("CheckResult")
    void actualPublish(ObservableEmitter<FeedItem> emitter, PublishPostInfo postInfo) {
        Logger.debug(TAG + " actualPublishPost start");
        new PublishApi().publish(postInfo).subscribe(baseResult -> {
            if (ResultChecker.isSuccess(baseResult)) {
                Logger.debug(TAG + " actualPublishPost success");
                FeedItem item = baseResult.data;
                if (postInfo.isVideoPost()) {
                    item.videoInfo.width = postInfo.width;
                    item.videoInfo.height = postInfo.height;
                    LocalMediaInfo localMediaInfo = postInfo.getFirstLocalMediaInfo();
                    if (localMediaInfo != null) {
                        item.videoInfo.duration = localMediaInfo.duration;
                        if (TextUtils.isEmpty(item.videoInfo.url)) {
                            // 如果服务器没返回视频地址则用本地的地址
                            item.videoInfo.url = localMediaInfo.url;
                        }
                    }
                }
                emitter.onNext(baseResult.data);
                emitter.onComplete();
            } else {
                Logger.warn(TAG + " actualPublishPost failed: " + baseResult.code);
                emitter.onError(new Throwable(baseResult.desc));
            }
        }, throwable -> {
            Logger.warn(TAG + " actualPublishPost error");
            emitter.onError(throwable);
        });
    }

    private void onPublishComplete(PublishPostInfo postInfo, @Nullable FeedItem feedItem) {
        Logger.debug(TAG + " onPublishPostComplete ");
        boolean successfulPublish = feedItem != null;
        removePendPost(postInfo);
        if (feedItem != null) {
            addUploadedFeedItem(feedItem);
        }
        uploadState.setValue(successfulPublish);
    }

    private void removePendPost(@NonNull PublishPostInfo postInfo) {
        Logger.debug(TAG + " removePendPost start");
        synchronized (pendingLock) {
            boolean removed = pendingPosts.remove(postInfo);
            Logger.debug(TAG + " removePendPost end: " + removed);
        }
        pendingState.update(getPendPostList());
    }

    public static class InstanceHolder {
        public static final PublishPostManager INSTANCE = new PublishPostManager();
    }
}
