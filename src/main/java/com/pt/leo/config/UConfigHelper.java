package com.pt.leo.config;

import app.config.UConfigManager;

public class UConfigHelper {
    // this switch value is from u_config,
    // it's usage is whether the feature to automatically preload video is turned on or off
    private static final String CONFIG_KEY_VIDEO_PRELOAD = "videoPreload";
    private static final String CONFIG_KEY_VIDEO_PRELOAD_MAX_CAPACITY = "videoPreloadMaxCapacity";
    private static final String CONFIG_KEY_VIDEO_PRELOAD_CACHE_BYTES = "videoPreloadCacheBytes";
    // When the device doesn't get a valid config value, use this config value.  size 200K
    private static final long DEFAULT_PRELOAD_BYTES = 1024 * 200;
    private static final String CONFIG_KEY_LIKE_EMOJI_CONFIG = "likeEmojiConfig";
    private final static int DEFAULT_PRELOAD_CAPACITY = 3;
    public static final String CONFIG_KEY_CAN_PHONE_NUM_LOGIN = "canPhoneNumLogin";

    /**
     * see @{@link UConfigHelper#CONFIG_KEY_VIDEO_PRELOAD}
     */
    public static boolean isVideoPreloadConfigOpen() {
        return UConfigManager.getInstance().getBoolean(CONFIG_KEY_VIDEO_PRELOAD, true);
    }

    /**
     * see @{@link UConfigHelper#CONFIG_KEY_VIDEO_PRELOAD_MAX_CAPACITY}
     */
    public static int getVideoPreloadMaxCapacity() {
        final int config = UConfigManager.getInstance().getInt(CONFIG_KEY_VIDEO_PRELOAD_MAX_CAPACITY, DEFAULT_PRELOAD_CAPACITY);
        if (config > 0) {
            return config;
        }
        return DEFAULT_PRELOAD_CAPACITY;
    }

    /**
     * see @{@link UConfigHelper#CONFIG_KEY_VIDEO_PRELOAD_CACHE_BYTES}
     */
    public static long getVideoPreloadCacheBytes() {
        final long result = UConfigManager.getInstance().getLong(CONFIG_KEY_VIDEO_PRELOAD_CACHE_BYTES, DEFAULT_PRELOAD_BYTES);
        if (result > 0) {
            return result;
        }
        return DEFAULT_PRELOAD_BYTES;
    }

    /**
     * 返回null或""表示不展示
     */
    public static String getLikeEmojiConfig() {
        return UConfigManager.getInstance().getString(CONFIG_KEY_LIKE_EMOJI_CONFIG, null);
    }

    /**
     * see @{@link UConfigHelper#CONFIG_KEY_CAN_PHONE_NUM_LOGIN}
     */
    public static boolean canPhoneNumLogin() {
        return UConfigManager.getInstance().getBoolean(CONFIG_KEY_CAN_PHONE_NUM_LOGIN, false);
    }

}
