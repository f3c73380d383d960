/*
 * Runs a video upload through the superclass request, with itself registered as the listener in
 * the constructor, and turns the listener events into UploadCallback calls. Progress is reported
 * out of 100, a video error becomes onError, and all-success becomes onSuccess. The cover link and
 * play url are stored as their events arrive and are read back through the getters. Set the
 * callback before start, because events that arrive with no callback are dropped.
 */
package app.client.core.api;

import android.content.Context;

import com.pt.leo.api.VideoUploadRequest;
import com.pt.leo.api.model.PublishSignResult;

import java.io.File;

/** Uploads a video post (cover frame, then the video) and reports to an {@link UploadCallback}. */
public class VideoUploader extends VideoUploadRequest implements VideoUploadRequest.OnVideoUploadListener {
    private UploadCallback callback;
    private String coverLink;
    private String playUrl;

    public VideoUploader(Context context, File video, String thumbnailSource, PublishSignResult sign) {
        super(context, video, thumbnailSource, sign);
        setUploadListener(this);
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void start() {
        startUpload();
    }

    public String getCoverLink() {
        return coverLink;
    }

    public String getCoverUrl() {
        return coverLink;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public void onVideoUploadStart() {
    }

    @Override
    public void onThumbnailUploadFinish(String url) {
        coverLink = url;
    }

    @Override
    public void onProgressChange(int progress) {
        if (callback != null) {
            // The percentage is passed as the finished size over a total of 100, so 40 becomes
            // onProgress(40, 100).
            callback.onProgress(progress, 100);
        }
    }

    @Override
    public void onPlayUrlGot(String url) {
        playUrl = url;
    }

    @Override
    public void onThumbnailUploadError() {
    }

    @Override
    public void onVideoUploadError() {
        if (callback != null) {
            callback.onError(new Exception("video upload failed"), "video upload failed");
        }
    }

    @Override
    public void onVideoUploadSuccess() {
    }

    @Override
    public void onVideoUploadAllSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
