/*
 * Describes a picked picture or video and fills in its size, dimensions and duration from the
 * content resolver. fromUris is the entry point. For each URI it takes the resolver's MIME type,
 * or a wildcard type chosen by the video flag, builds the info, sets path from the URI and calls
 * readSize. readSize chooses how to read by isVideo, so the MIME type must be set before it runs.
 * url is never set here.
 */
package app.feed.item;

import android.net.Uri;

import app.util.Logger;

/** A picture or video picked on the device, before (path) and after (url) its upload. */
public class LocalMediaInfo {
    public Uri uri;
    public String path;
    public String mimeType;
    public String url;
    public int width;
    public int height;
    public long duration;
    public long size;

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        return "image/gif".equalsIgnoreCase(mimeType);
    }

    public static class Builder {
        private final LocalMediaInfo info = new LocalMediaInfo();

        public Builder(Uri uri, String mimeType) {
            info.uri = uri;
            info.mimeType = mimeType;
        }

        public LocalMediaInfo build() {
            return info;
        }
    }

    /** the picked file's length, a picture's or video's width and height, and a video's duration */
    private static void readSize(android.content.Context context, LocalMediaInfo info) {
        android.content.ContentResolver resolver = context.getContentResolver();
        // A null or failing descriptor leaves size at 0; the error is logged and reading goes on.
        try (android.content.res.AssetFileDescriptor fd = resolver.openAssetFileDescriptor(info.uri, "r")) {
            info.size = fd != null ? fd.getLength() : 0;
        } catch (Exception e) {
            Logger.logException(e, "LocalMediaInfo size " + info.uri);
        }
        if (info.isVideo()) {
            try (android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever()) {
                retriever.setDataSource(context, info.uri);
                info.width = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                info.height = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                // For example, a duration of 12500 ms is stored as 12 seconds, with the remainder
                // dropped.
                info.duration = parse(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000; // ms, kept in seconds
            } catch (Exception e) {
                Logger.logException(e, "LocalMediaInfo video " + info.uri);
            }
        } else {
            android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
            // Only the bounds are decoded, so no pixels are loaded. A failed decode can leave -1
            // in outWidth and outHeight, which the max turns into 0.
            bounds.inJustDecodeBounds = true;
            try (java.io.InputStream in = resolver.openInputStream(info.uri)) {
                android.graphics.BitmapFactory.decodeStream(in, null, bounds);
            } catch (Exception e) {
                Logger.logException(e, "LocalMediaInfo picture " + info.uri);
            }
            info.width = Math.max(bounds.outWidth, 0);
            info.height = Math.max(bounds.outHeight, 0);
        }
    }

    private static int parse(String number) {
        // Missing metadata gives 0. A non-numeric string throws, and the catch in readSize logs
        // it, leaving the fields not yet parsed at 0.
        return number != null ? Integer.parseInt(number) : 0;
    }

    /** the picked files, with their type (by the resolver, else by what was picked), size and dimensions */
    public static java.util.List<LocalMediaInfo> fromUris(android.content.Context context, java.util.List<Uri> uris, boolean video) {
        java.util.List<LocalMediaInfo> list = new java.util.ArrayList<>();
        for (Uri uri : uris) {
            String type = context.getContentResolver().getType(uri);
            LocalMediaInfo info = new Builder(uri, type != null ? type : (video ? "video/*" : "image/*")).build();
            info.path = uri.getPath();
            readSize(context, info);
            list.add(info);
        }
        return list;
    }
}
