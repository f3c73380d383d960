package app.ui.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/** Reads and rewrites the app's links (shares, notifications, pictures). */
public class DeepLinkParser {
    /** The link as a Uri, or null when there is none. */
    @Nullable
    public static Uri parse(@Nullable String link) {
        return TextUtils.isEmpty(link) ? null : Uri.parse(link);
    }

    /** A builder of the link without the query parameter {@code key}, so that it can be set anew. */
    public static Uri.Builder toBuilder(String link, String key) {
        Uri uri = Uri.parse(link);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) continue;
            for (String value : uri.getQueryParameters(name)) builder.appendQueryParameter(name, value);
        }
        return builder;
    }

    /** The link with {@code key=value} set (replacing an earlier value). */
    public static Uri appendQueryParameter(Uri uri, String key, String value) {
        return toBuilder(uri.toString(), key).appendQueryParameter(key, value).build();
    }
}
