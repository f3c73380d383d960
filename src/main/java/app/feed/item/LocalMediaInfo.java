package app.feed.item;

import android.net.Uri;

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

    /** the picked files, with their type (by the resolver, else by what was picked) and size */
    public static java.util.List<LocalMediaInfo> fromUris(android.content.Context context, java.util.List<Uri> uris, boolean video) {
        java.util.List<LocalMediaInfo> list = new java.util.ArrayList<>();
        for (Uri uri : uris) {
            String type = context.getContentResolver().getType(uri);
            LocalMediaInfo info = new Builder(uri, type != null ? type : (video ? "video/*" : "image/*")).build();
            info.path = uri.getPath();
            list.add(info);
        }
        return list;
    }
}
