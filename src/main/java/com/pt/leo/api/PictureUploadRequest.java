/*
 * Uploads local files with blocking HTTP PUT requests to pre-signed upload addresses. startUpload
 * pairs each file with the sign at the same index, sends it through the shared put helper, and
 * records the address each uploaded object will have. VideoUploadRequest reuses put for covers and
 * videos, and urlOf to report the resulting addresses. The list from getUploadedUrls is rebuilt by
 * every startUpload call.
 */
package com.pt.leo.api;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.pt.leo.api.model.PictureUploadSign;

import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/** Uploads the post's pictures, one PUT per file to its pre-signed url (runs on the caller's thread). */
public class PictureUploadRequest {
    private static final String TAG = "PictureUploadRequest";
    /**
     * One OkHttpClient serves every put call, for both pictures and videos.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    private final List<File> mFiles;
    private final List<PictureUploadSign> mSigns;
    private final List<String> mUploadedUrls = new ArrayList<>();

    public PictureUploadRequest(Context context, List<File> files, List<PictureUploadSign> signs) {
        mFiles = files;
        mSigns = signs;
    }

    /**
     * Returns true only when every file was sent; an empty file list gives true with no urls.
     */
    public boolean startUpload() {
        // Cleared first so a repeated call does not keep addresses from an earlier run.
        mUploadedUrls.clear();
        // Needs at least as many signs as files; any extra signs are ignored.
        if (mFiles == null || mSigns == null || mSigns.size() < mFiles.size()) {
            return false;
        }
        for (int i = 0; i < mFiles.size(); i++) {
            String signUrl = mSigns.get(i).preSignUrl;
            if (!put(mFiles.get(i), signUrl, null, null)) {
                // Stops at the first failed file, leaving the addresses of the files already sent
                // in the list.
                return false;
            }
            mUploadedUrls.add(urlOf(signUrl));
        }
        return true;
    }

    public List<String> getUploadedUrls() {
        return mUploadedUrls;
    }

    /** The object's address: the pre-signed url without its signature query. */
    static String urlOf(String signUrl) {
        // For a url with a query, everything from '?' on is dropped, so "a/b.jpg?sig=1" gives
        // "a/b.jpg"; without '?' the url comes back unchanged.
        int q = signUrl.indexOf('?');
        return q < 0 ? signUrl : signUrl.substring(0, q);
    }

    interface Progress {
        void onProgress(long sent, long total);
    }

    /**
     * Blocks until the server answers and returns true only on a 2xx status. A missing file or
     * empty url returns false without sending anything.
     */
    static boolean put(File file, String url, String token, Progress progress) {
        if (file == null || !file.exists() || TextUtils.isEmpty(url)) {
            return false;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        // The type comes from the file extension and falls back to application/octet-stream when
        // it is unknown.
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    long sent = 0;
                    // Reads at most 8192 bytes at a time and flushes after each read, so progress
                    // counts bytes already handed on to the connection.
                    for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                        sink.flush();
                        sent += n;
                        if (progress != null) {
                            progress.onProgress(sent, file.length());
                        }
                    }
                }
            }
        };
        Request.Builder request = new Request.Builder().url(url).put(body);
        // The Authorization header is sent only when a token is given; picture uploads pass none.
        if (!TextUtils.isEmpty(token)) {
            request.header("Authorization", token);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException e) {
            Logger.e(e, TAG + " upload failed: " + file);
            return false;
        }
    }
}
