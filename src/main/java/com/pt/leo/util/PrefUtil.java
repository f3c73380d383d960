package com.pt.leo.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pt.leo.App;

/**
 * preference 工具
 */
public class PrefUtil {


    private static final String AUTO_PLAY_VIDEO_WIFI = "auto_play_video_wifi";

    private static SharedPreferences.Editor getDefaultSharedPreferencesEditor() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
    }

    private static SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    /**
     * 是否在 Wifi 网络下自动播放视频
     *
     * @param autoPlay 是否自动播放
     */
    public static void setAutoPlayVideoInWifi(boolean autoPlay) {
        getDefaultSharedPreferencesEditor().putBoolean(AUTO_PLAY_VIDEO_WIFI, autoPlay).apply();
    }

    /**
     * 是否会在 Wifi 下自动播放视频
     *
     * @return true 在 Wifi 网络下自动播放视频
     */
    public static boolean isAutoPlayEnabled() {
        return autoPlayInWifi() && NetworkUtil.isWifiConnected();
    }

    /**
     * 返回是否在 Wifi 下自动播放视频的配置
     *
     * @return true 在 Wifi 网络下自动播放视频
     */
    public static boolean autoPlayInWifi() {
        return getDefaultSharedPreferences().getBoolean(AUTO_PLAY_VIDEO_WIFI, true);
    }


    private static final String IMEI_MD5 = "imei_md5";

    /**
     * 获取 imei 的 md5
     *
     * @return imei 的 md5
     */
    public static String getImeiMd5() {
        return getDefaultSharedPreferences().getString(IMEI_MD5, "");
    }

    /**
     * 缓存 imei 的 md5
     *
     * @param imei imei 的 md5
     */
    public static void cacheImeiMd5(String imei) {
        getDefaultSharedPreferencesEditor().putString(IMEI_MD5, imei).apply();
    }


}
