package app.ui.deeplink;

import android.net.Uri;

/** Helpers for the app's deep links and shared page URLs. */
public class DeepLinkParser {
    /** A builder of {@code url} without the query parameter {@code name}, so it can be set anew. */
    public static Uri.Builder toBuilder(String url, String name) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals(name)) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder;
    }
}
