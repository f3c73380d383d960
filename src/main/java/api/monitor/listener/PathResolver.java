/*
 * Declares one method that maps an OkHttp HttpUrl to a path string.
 */
package api.monitor.listener;

import okhttp3.HttpUrl;

public interface PathResolver {
    public String resolvePath(HttpUrl url);
}
