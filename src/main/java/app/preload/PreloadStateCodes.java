/*
 * Defines integer preload status codes numbered 1 to 7 and a lookup that returns a URL's
 * PreloadResult, or null.
 */
package app.preload;

import androidx.annotation.Nullable;

public interface PreloadStateCodes {

    int STATE_ADDED = 1;
    int STATE_REMOVED = 2;
    int STATE_ERROR = 3;
    int STATE_CANCELED = 4;
    int STATE_SKIPPED = 5;
    int STATE_EVICTED = 6;
    int STATE_FINISHED = 7;

    @Nullable
    PreloadResult getState(String url);
}
