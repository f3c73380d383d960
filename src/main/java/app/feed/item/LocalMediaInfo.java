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
}
