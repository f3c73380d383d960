package app.repository;

import app.client.core.api.UploadCallback;
import app.client.core.api.VideoUploader;
import app.util.Logger;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;

import io.reactivex.ObservableEmitter;

/**
 * 用于监听发布过程中的上传动作的回调
 */
public class PublishUploadCallback implements UploadCallback {
    public final PublishPostManager manager;
    public final PublishPostInfo info;
    public final VideoUploader uploader;
    public final ObservableEmitter<FeedItem> emitter;

    public PublishUploadCallback(PublishPostManager manager, PublishPostInfo info, VideoUploader uploader, ObservableEmitter<FeedItem> emitter) {
        this.manager = manager;
        this.info = info;
        this.uploader = uploader;
        this.emitter = emitter;
    }

    @Override
    public void onProgress(long finishedSize, long totalSize) {
        info.updateUploadProcess(finishedSize, totalSize);
    }

    @Override
    public void onError(Throwable e, String msg) {
        emitter.onError(e);
    }

    @Override
    public void onSuccess() {
        Logger.debug("PublishPostManager upload video success");
        info.coverLink = uploader.getCoverLink();
        manager.actualPublish(this.emitter, info);
    }
}
