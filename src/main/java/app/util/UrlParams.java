package app.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers for reading and building url query params.
 */
public class UrlParams {

    /**
     * Get the query param given.
     *
     * @param url  The url to be parsed
     * @param name The param to get
     * @return a string representing param associated with the given name, or empty string if not found.
     */
    @NonNull
    public static String getQueryParam(@Nullable final Uri url,
                                       @Nullable final String name) {
        if (url == null || name == null || name.length() == 0) return "";
        String p = url.getQueryParameter(name);
        if (p == null) p = "";
        return p;
    }

    @NonNull
    public static String buildQuery(@NonNull final Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        if (params.size() > 0) {
            for (String key : params.keySet()) {
                sb.append(key).append("=");
                // Null or empty values still emit "key=" with nothing after it.
                if (!TextUtils.isEmpty(params.get(key))) {
                    String encodeUrl = params.get(key);
                    try {
                        encodeUrl = URLEncoder.encode(encodeUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    sb.append(encodeUrl);
                }
                sb.append("&");
            }
            // This drops the trailing separator left by the last entry.
            if (sb.toString().endsWith("&")) {
                sb.deleteCharAt(sb.length() - 1);
            }

        }
        return sb.toString();
    }

    @NonNull
    public static Map<String, String> parseQuery(@Nullable final String url) {
        // A LinkedHashMap keeps keys in the order they appear in the query.
        Map<String, String> params = new LinkedHashMap<String, String>();

        URL u = toUrl(url);
        if (u == null) return params;

        try {
            String query = u.getQuery();
            if (query == null) return params;

            // everything after "url=" is taken as one value
            final int amp = query.indexOf("&url=");
            final int index = query.startsWith("url=") ? 0 : (amp < 0 ? -1 : amp + 1);
            if (index >= 0) {
                final String targetUrl = query.substring(index + "url=".length());
                params.put("url", URLDecoder.decode(targetUrl, "UTF-8"));
                query = query.substring(0, index);
            }
            if (query.length() > 0) {
                final String[] pieces = query.split("&");
                for (String piece : pieces) {
                    final int i = piece.indexOf("=");
                    // Pieces with an empty key or empty value, such as "=b", "a=" or "a", are
                    // dropped. A repeated key keeps its last value.
                    if (i > 0 && i < piece.length() - 1) {
                        params.put(URLDecoder.decode(piece.substring(0, i), "UTF-8"),
                                URLDecoder.decode(piece.substring(i + "=".length()), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Get the query param given as an int.
     *
     * @param url  The url to be parsed
     * @param name The param to get
     * @return the param associated with the given name parsed as int, or 0 if not found or not a number.
     */
    public static int getIntQueryParam(@Nullable final Uri url,
                                       @Nullable final String name) {
        if (url == null || name == null || name.length() == 0) return 0;
        try {
            final String p = url.getQueryParameter(name);
            // Non-numeric or out-of-range text, like "12a" or "3000000000", throws and falls back
            // to 0.
            if (p != null && p.length() != 0) return Integer.parseInt(p);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @NonNull
    public static String getQueryString(@Nullable final String url) {
        final URL u = toUrl(url);
        if (u == null) return "";
        try {
            final String query = u.getQuery();
            return query == null ? "" : query;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static @NonNull
    String stripQuery(@NonNull final String url) {
        // Everything from the first "?" onward is cut, including any fragment after it.
        return url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
    }

    /**
     * Parses the url with its scheme replaced by http.
     */
    @Nullable
    public static URL toUrl(@Nullable final String url) {
        if (url == null || url.length() == 0 || !url.contains("://")) return null;
        try {
            return new URL("http" + url.substring(url.indexOf("://")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
