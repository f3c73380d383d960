/*
 * Holds the video preload and retry settings as static fields that any thread can read. reload()
 * overwrites all four from AppConfig; until it runs, the fields keep their defaults.
 */
package core.app.base.media;

import android.content.Context;

import app.config.AppConfig;

/** Video preload settings, read from the remote config at start and again when it changes. */
public class VideoSettings {
    /**
     * Volatile, so a reload on one thread is seen by players that read the field on another.
     */
    public static volatile boolean preloadEnabled = true;
    public static volatile int preloadMaxCapacity = AppConfig.DEFAULT_VIDEO_PRELOAD_MAX_CAPACITY;
    public static volatile long preloadCacheBytes = AppConfig.DEFAULT_VIDEO_PRELOAD_CACHE_BYTES;
    public static volatile int playErrorRetryCount = 10;

    public static void init(Context context) {
        reload();
    }

    public static void reload() {
        preloadEnabled = AppConfig.isVideoPreloadEnabled();
        preloadMaxCapacity = AppConfig.getVideoPreloadMaxCapacity();
        preloadCacheBytes = AppConfig.getVideoPreloadCacheBytes();
        playErrorRetryCount = AppConfig.getPlayErrorTotalRetryCount();
    }
}
