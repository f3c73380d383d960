/*
 * Uploads a video post on the caller's thread and reports each step to a listener. If the sign
 * holds a picture pre-sign, a cover frame is taken from the thumbnail source or the video, saved
 * as a JPEG in the cache dir, and sent with PictureUploadRequest.put. The video is then sent to
 * the sign's post url with its token, reporting percent progress. A failed cover only reports
 * onThumbnailUploadError and the video upload still runs. A failed video upload ends the run after
 * onVideoUploadError.
 */
package com.pt.leo.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.pt.leo.api.model.PublishSignResult;

import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Uploads a video post: a cover frame taken from the video to the first picture pre-sign, then the
 * video to the sign's post url with its token. Runs on the caller's thread, reporting to the listener.
 */
public class VideoUploadRequest {
    private static final String TAG = "VideoUploadRequest";

    public interface OnVideoUploadListener {
        void onVideoUploadStart();

        void onThumbnailUploadFinish(String url);

        void onProgressChange(int progress);

        void onPlayUrlGot(String url);

        void onThumbnailUploadError();

        void onVideoUploadError();

        void onVideoUploadSuccess();

        void onVideoUploadAllSuccess();
    }

    private final Context mContext;
    private final File mVideo;
    private final String mThumbnailSource;
    private final PublishSignResult mSign;
    /**
     * Must be set before startUpload, which calls the listener without a null check.
     */
    private OnVideoUploadListener mListener;

    public VideoUploadRequest(Context context, File video, String thumbnailSource, PublishSignResult sign) {
        mContext = context;
        mVideo = video;
        mThumbnailSource = thumbnailSource;
        mSign = sign;
    }

    public void setUploadListener(OnVideoUploadListener listener) {
        mListener = listener;
    }

    public void startUpload() {
        mListener.onVideoUploadStart();
        // The cover is attempted only when the sign has at least one picture pre-sign, and only
        // the first one is used.
        if (mSign.picturePreSigns != null && !mSign.picturePreSigns.isEmpty()) {
            String signUrl = mSign.picturePreSigns.get(0).preSignUrl;
            File cover = makeCover();
            if (cover != null && PictureUploadRequest.put(cover, signUrl, null, null)) {
                mListener.onThumbnailUploadFinish(PictureUploadRequest.urlOf(signUrl));
            } else {
                mListener.onThumbnailUploadError();
            }
        }
        boolean ok = PictureUploadRequest.put(mVideo, mSign.postUrl, mSign.token,
                (sent, total) -> mListener.onProgressChange((int) (sent * 100 / Math.max(total, 1))));
        if (!ok) {
            mListener.onVideoUploadError();
            return;
        }
        // On success the listener hears, in this order: the upload succeeded, the play url (the
        // post url without its query), and that all steps are done.
        mListener.onVideoUploadSuccess();
        mListener.onPlayUrlGot(PictureUploadRequest.urlOf(mSign.postUrl));
        mListener.onVideoUploadAllSuccess();
    }

    private File makeCover() {
        // The thumbnail source path is used when given, otherwise the video itself.
        String path = mThumbnailSource != null ? mThumbnailSource : mVideo.getPath();
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        // The name depends only on the video's file name, so a later upload of a video with the
        // same name overwrites this cover.
        File cover = new File(mContext.getCacheDir(), "cover_" + mVideo.getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // JPEG at quality 90. Returns null when no frame could be taken or the file could not
            // be written.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return cover;
        } catch (IOException e) {
            Logger.e(e, TAG + " cover failed");
            return null;
        }
    }
}
