package api.monitor;

import okhttp3.HttpUrl;

/** URL helpers of the API monitor. */
public final class UrlUtils {
    /** the host of a full URL ("https://host/"), or null when it is no URL */
    public static String parseHost(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? null : parsed.host();
    }
}
