/*
 * Maps remote configuration keys to typed getters, each reading UConfigManager with a fallback
 * default. Most getters return the stored value unchanged. The two video preload getters also
 * replace any non-positive value with their default constant.
 */
package app.config;

/**
 * App配置的属性key，对应UConfigManager返回配置中的key
 */
public class AppConfig {
    public static final String KEY_VIDEO_PRELOAD = "videoPreload";
    public static final String KEY_VIDEO_PRELOAD_MAX_CAPACITY = "videoPreloadMaxCapacity";
    public static final String KEY_VIDEO_PRELOAD_CACHE_BYTES = "videoPreloadCacheBytes";

    /**
     * This is 320 KiB, or 327680 bytes; the long literal keeps the product in long arithmetic.
     */
    public static final long DEFAULT_VIDEO_PRELOAD_CACHE_BYTES = 320L * 1024;
    public static final int DEFAULT_VIDEO_PRELOAD_MAX_CAPACITY = 5;
    public static final String KEY_LIKE_EMOJI_CONFIG = "likeEmojiConfig";
    public static final String KEY_CAN_PHONE_NUM_LOGIN = "canPhoneNumLogin";
    public static final String KEY_O2O_API_TRACK_ENABLE = "o2o_api_track_enable";

    public static final String KEY_APM_ENABLE = "apm_enable";
    public static final String KEY_APM_RESOURCE_MAX_DETECT_TIMES = "apm_resource_max_detect_times";

    // abtest 比例
    public static final String KEY_FRAGMENT_ABTEST_RATIO = "fragment_abtest_ratio";
    // 播放出错的总重试次数
    public static final String KEY_PLAY_ERROR_TOTAL_RETRY_COUNT = "play_error_total_retry_count";

    public static boolean isApmEnabled() {
        // APM stays off unless the config supplies true, because false is the default passed.
        return UConfigManager.getInstance().getBoolean(KEY_APM_ENABLE, false);
    }

    public static int getApmResourceMaxDetectTimes() {
        return UConfigManager.getInstance().getInt(KEY_APM_RESOURCE_MAX_DETECT_TIMES, 5);
    }

    // 手机号登录开关
    public static boolean canPhoneNumLogin() {
        return UConfigManager.getInstance().getBoolean(KEY_CAN_PHONE_NUM_LOGIN, true);
    }

    public static final String KEY_QQ_LOGIN_ENABLE = "qqLoginEnable";

    // QQ 登录开关
    public static boolean isQqLoginEnabled() {
        return UConfigManager.getInstance().getBoolean(KEY_QQ_LOGIN_ENABLE, true);
    }

    public static int getFragmentAbtestRatio() {
        return UConfigManager.getInstance().getInt(KEY_FRAGMENT_ABTEST_RATIO, 0);
    }

    // 点赞表情配置
    public static String getLikeEmojiConfig() {
        // May return null, since null is the default passed, so callers must handle a missing
        // emoji config.
        return UConfigManager.getInstance().getString(KEY_LIKE_EMOJI_CONFIG, null);
    }

    // 播放出错的总重试次数
    public static int getPlayErrorTotalRetryCount() {
        return UConfigManager.getInstance().getInt(KEY_PLAY_ERROR_TOTAL_RETRY_COUNT, 10);
    }

    public static long getVideoPreloadCacheBytes() {
        long bytes = UConfigManager.getInstance().getLong(KEY_VIDEO_PRELOAD_CACHE_BYTES, DEFAULT_VIDEO_PRELOAD_CACHE_BYTES);
        // Guards against zero or negative configured sizes: a config value of 0 or -1 yields
        // 327680 instead.
        if (bytes <= 0) {
            bytes = DEFAULT_VIDEO_PRELOAD_CACHE_BYTES;
        }
        return bytes;
    }

    public static int getVideoPreloadMaxCapacity() {
        // Applies the same non-positive fallback as the cache size: a configured 0 becomes 5,
        // while 8 passes through unchanged.
        int bytes = UConfigManager.getInstance().getInt(KEY_VIDEO_PRELOAD_MAX_CAPACITY, DEFAULT_VIDEO_PRELOAD_MAX_CAPACITY);
        if (bytes <= 0) {
            bytes = DEFAULT_VIDEO_PRELOAD_MAX_CAPACITY;
        }
        return bytes;
    }

    public static boolean isVideoPreloadEnabled() {
        // Preloading defaults to on, unlike the APM and O2O tracking switches, which default to
        // off.
        return UConfigManager.getInstance().getBoolean(KEY_VIDEO_PRELOAD, true);
    }

    public static boolean isO2oApiTrackEnabled() {
        return UConfigManager.getInstance().getBoolean(KEY_O2O_API_TRACK_ENABLE, false);
    }
}
