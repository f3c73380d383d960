/*
 * Adds URL checks to BaseTracker: shouldTrack rejects the preview host and any path found in the
 * given set.
 */
package app.monitor.tracker;

import android.net.Uri;
import android.text.TextUtils;

import app.stability.ReportDispatcher;

import java.net.URI;
import java.util.Set;

import okhttp3.internal.Util;

public abstract class PathFilteredTracker extends BaseTracker {
    public final Set<String> allowedPaths;
    public String host;

    public PathFilteredTracker(ReportDispatcher dispatcher, Set<String> allowedPaths) {
        super(dispatcher);
        this.allowedPaths = allowedPaths;
        host = Uri.parse("http://preview.monitor.example").getHost();
    }

    public boolean shouldTrack(URI uri) {
        if (TextUtils.equals(host, uri.getHost())) {
            return false;
        }
        // A null set tracks every URL not on the preview host.
        if (allowedPaths == null) {
            return true;
        }
        String url = uri.toString();
        int start = url.indexOf('/', uri.getScheme().length() + 3);
        int end = Util.delimiterOffset(url, start, url.length(), "?#");
        String path = url.substring(start, end);
        return !allowedPaths.contains(path);
    }
}
