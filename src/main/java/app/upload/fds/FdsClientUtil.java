/*
 * Turns picture and media Uris into local Files and uploads them in two steps: ask the publish API
 * for a signature, then give the files and that signature to an uploader. Each upload method wraps
 * this in a Flowable with DROP backpressure, subscribed on the io scheduler. On success it emits
 * one list and completes; otherwise it errors. getFileFromUri is the shared way to resolve a Uri,
 * and getFilesFromUris builds on it. Video upload reports progress through UploadProgressListener
 * and builds a Video from the publish info once the upload succeeds.
 */
package app.upload.fds;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.feed.item.LocalMediaInfo;
import app.client.core.api.PictureUploader;
import app.client.core.api.PublishApi;
import app.client.core.api.UploadCallback;
import app.client.core.api.VideoUploader;
import app.util.Logger;

import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.api.model.PublishSignResult;
import com.pt.leo.model.Video;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FdsClientUtil {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Prefix for the log lines written by uploadVideoPost.
     */
    public static final String TAG = "FDSClientUtil";

    /**
     * Returns null for a null Uri, a Uri without a scheme, or any scheme other than content or
     * file. A content Uri is looked up through its MediaStore DATA column, with a fallback to the
     * pictures directories.
     */
    public static File getFileFromUri(final Context context, final Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = null;
        final String fileString = uri.getScheme();
        if (fileString == null) {
            return null;
        }
        switch (fileString) {
            case "content":
                // DISPLAY_NAME is requested, but only the DATA column index is read below.
                String[] filePathColumn = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
                Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    try {
                        // With no row, file stays null and the directory fallback below runs.
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            // getColumnIndex gives -1 when the provider has no DATA column, which
                            // also leads to the fallback.
                            if (columnIndex > -1) {
                                String filePath = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(filePath)) {
                                    file = new File(filePath);
                                }
                            }
                        }
                        // No path from MediaStore: look for the file name in the public, then the app's pictures directory
                        if (file == null) {
                            Logger.warn("FDSClientUtil MediaStore is null");
                            String path = uri.toString();
                            String fileName = path.substring(path.lastIndexOf(File.separator));
                            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            file = new File(externalStoragePublicDirectory, fileName);
                            if (!file.exists()) {
                                // This second candidate is returned without an existence check.
                                file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions are logged and swallowed, so the method returns whatever file
                        // held before the failure.
                        Logger.error("getFileByContentUri ", e);
                    } finally {
                        // The cursor is closed on every path once the query returned one,
                        // including after an exception.
                        cursor.close();
                    }
                }
                break;
            case "file":
                // A file Uri is used directly through its decoded path.
                file = new File(uri.getPath());
                break;
            default:
        }
        return file;
    }


    /**
     * Keeps the order of the input and drops Uris that resolve to null. A null or empty input
     * gives an empty list, never null.
     */
    public static List<File> getFilesFromUris(Context context, List<Uri> imageUris) {
        List<File> files = new ArrayList<>();
        if (imageUris != null && !imageUris.isEmpty()) {
            for (Uri uri : imageUris) {
                File file = getFileFromUri(context, uri);
                if (file != null) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    public static Flowable<List<String>> uploadImages(Context context, List<Uri> imageUris
            , int type) {
        return Flowable.<List<String>>create(emitter -> {
            // The files are resolved inside the emitter, so the lookup runs on subscription on the
            // io thread, not when uploadImages is called.
            List<File> files = FdsClientUtil.getFilesFromUris(context, imageUris);
            new PublishApi().requestPublishSign(1, files, type).
                    subscribe(baseResult -> {
                        // A non-200 code errors with a bare Throwable that carries no message.
                        if (baseResult.code != 200) {
                            emitter.onError(new Throwable());
                            return;
                        }
                        PublishSignResult signResult = baseResult.data;
                        PictureUploader pictureUploader = new PictureUploader(context, files,
                                signResult.picturePreSigns);
                        // upload() returns a boolean that is checked right here, so the URLs are
                        // read only after it reports success.
                        if (pictureUploader.upload()) {
                            emitter.onNext(pictureUploader.getUploadedUrls());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }, throwable -> {
                        emitter.onError(throwable);
                    });
        }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Works like uploadImages, but uses the caller's PublishApi and its image-sign request instead
     * of the publish-sign request.
     */
    public static Flowable<List<String>> uploadImagesWithSign(Context context, List<Uri> imageUris
            , PublishApi publishApi) {
        return Flowable.<List<String>>create(emitter -> {
            List<File> files = FdsClientUtil.getFilesFromUris(context, imageUris);
            publishApi.requestImageSign(files)
                    .subscribe(baseResult -> {
                        if (baseResult.code != 200) {
                            emitter.onError(new Throwable());
                            return;
                        }
                        List<String> signs = new ArrayList<>();
                        // The response holds a single sign string, so the uploader gets a
                        // one-element sign list for all the files.
                        signs.add(baseResult.data);
                        PictureUploader pictureUploader = new PictureUploader(context, files,
                                signs);
                        if (pictureUploader.upload()) {
                            emitter.onNext(pictureUploader.getUploadedUrls());
                            emitter.onComplete();
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }, throwable -> {
                        emitter.onError(throwable);
                    });
        }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }


    /**
     * Called with the same two values the video uploader passes to UploadCallback.onProgress.
     */
    public interface UploadProgressListener {
        void onProgress(long total, long progress);
    }

    /**
     * Uploads only the first pending file, together with the path of the first media info. The
     * single emitted Video is filled from publishInfo fields and the sign result.
     */
    public static Flowable<List<Video>> uploadVideoPost(Context context,
                                                   List<LocalMediaInfo> localMediaInfos,
                                                   int type,
                                                   UploadProgressListener listener) {
        return Flowable.<List<Video>>create(emitter -> {
            PublishPostInfo publishInfo = new PublishPostInfo();
            publishInfo.setLocalMediaInfo(localMediaInfos);
            // The content type and the file list both come from publishInfo, which was filled by
            // setLocalMediaInfo just above.
            new PublishApi().requestPublishSign(publishInfo.contentType,
                    publishInfo.getPendingPublishFiles(), type)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(baseResult -> {
                // Unlike the image methods, this also rejects a 200 response with null data.
                if (baseResult.code != 200 || baseResult.data == null) {
                    emitter.onError(new Throwable());
                    return;
                }
                // Stored before the uploader is built, because the uploader and, later, the Video
                // url both read it back from publishInfo.
                publishInfo.setPublishSignResult(baseResult.data);
                Logger.info(TAG + " requestUploadPost start");
                Logger.info(TAG + " requestUploadPost upload video");
                LocalMediaInfo localMediaInfo = publishInfo.getFirstLocalMediaInfo();
                VideoUploader uploader = new VideoUploader(context,
                        publishInfo.getFirstPendingUploadFile(),
                        localMediaInfo.path,
                        publishInfo.getPublishSignResult());
                uploader.setCallback(new UploadCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.info(TAG + " upload video success");
                        // The cover URL is read from the uploader after success and copied into
                        // publishInfo before the Video is built.
                        publishInfo.coverLink = uploader.getCoverUrl();
                        List<Video> result = new ArrayList<>();
                        Video video = new Video();
                        video.videoId = publishInfo.contentId;
                        video.url = publishInfo.getPublishSignResult().postUrl;
                        video.duration = publishInfo.duration;
                        video.coverUrl = publishInfo.coverLink;
                        video.width = publishInfo.width;
                        video.height = publishInfo.height;
                        video.desc = publishInfo.desc;
                        result.add(video);
                        // The list always holds exactly one Video.
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onProgress(long sent, long uploaded) {
                        // publishInfo is updated on every progress call; the listener is optional
                        // and is skipped when null.
                        publishInfo.updateUploadProcess(sent, uploaded);
                        if (listener != null) {
                            listener.onProgress(sent, uploaded);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        // The error string is dropped; only the Throwable reaches the subscriber.
                        emitter.onError(throwable);
                    }
                });
                // The callback is set before start, so every callback from this upload reaches it.
                uploader.start();
            }, throwable -> {
                // A failed sign request is logged and then passed on unchanged to the subscriber.
                Logger.logError(throwable, "publish signed failed");
                emitter.onError(throwable);
            });
        }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

}
