/*
 * Keeps one PreloadResult per url in a map guarded by the instance lock: add starts or restarts a
 * url's record as added, updateState changes only urls already added, getState reads it and clear
 * forgets every url.
 */
package app.preload;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/** What became of each url handed to the preloader: added, then finished, skipped, evicted... */
public class PreloadStateStore {

    private final Map<String, PreloadResult> results = new HashMap<>();

    public synchronized void add(String url) {
        results.put(url, new PreloadResult(url, PreloadStateCodes.STATE_ADDED));
    }

    /**
     * A url that was never added, or was cleared since, is ignored rather than recorded.
     */
    public synchronized void updateState(String url, int status) {
        PreloadResult result = results.get(url);
        if (result != null) {
            result.updateStatus(status);
        }
    }

    @Nullable
    public synchronized PreloadResult getState(String url) {
        return results.get(url);
    }

    public synchronized void clear() {
        results.clear();
    }
}
