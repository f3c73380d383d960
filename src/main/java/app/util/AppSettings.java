/*
 * Maps each setting or guide flag to a key in LocalStore, with a default for a key never set.
 * Guide flags start false and are set once shown; auto-play combines the stored switch with the
 * current network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * the user's settings and one-time guide flags, kept in {@link LocalStore}
 */
public class AppSettings {

    /**
     * These key names are what is stored, so renaming one makes existing installs lose that saved
     * value.
     */
    public static final String KEY_AUTO_PLAY = "auto_play_video_wifi";
    public static final String KEY_AUTO_PLAY_NEXT = "auto_play_next";
    public static final String KEY_LAST_CLOSE_TIME = "topic_notify_last_close_time";
    public static final String KEY_MESSAGE_WATER_LEVELS = "message_water_levels";
    public static final String KEY_USER_ID = "saved_user_id";
    public static final String KEY_FOLLOW_ACTION = "has_follow_action";
    public static final String KEY_LAUNCH_COUNTED = "launch_counted_day";
    public static final String KEY_PERMISSION_GUIDE = "permission_guide_shown";
    public static final String KEY_SHARE_DIRECTOR = "share_director_shown";
    public static final String KEY_TOPIC_GUIDE = "topic_guide_shown";
    public static final String KEY_VIDEO_GUIDE = "video_guide_shown";
    public static final String KEY_SWIPE_TIP = "swipe_tip_shown";

    /** the user's auto-play switch (on by default) */
    public static boolean isAutoPlay() { return LocalStore.getBoolean(KEY_AUTO_PLAY, true); }
    public static void setAutoPlay(boolean autoPlay) { LocalStore.putBoolean(KEY_AUTO_PLAY, autoPlay); }

    /** auto-play is on and the network is Wi-Fi */
    public static boolean isAutoPlayEnabled() {
        // The network is only checked when the switch is on; a missing connectivity service or no
        // active network counts as not on Wi-Fi, so auto-play stays off.
        if (!isAutoPlay()) return false;
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Gives the same answer as isAutoPlayEnabled, not just the stored switch.
     */
    public static boolean isAutoPlayAllowed() { return isAutoPlayEnabled(); }
    /**
     * Next-video auto-play reads as on until the key is set to false.
     */
    public static boolean isAutoPlayNext() { return LocalStore.getBoolean(KEY_AUTO_PLAY_NEXT, true); }

    /**
     * A time never set reads as 0, and strings never set read as empty.
     */
    public static long getLastCloseTime() { return LocalStore.getLong(KEY_LAST_CLOSE_TIME, 0L); }
    public static String getMessageWaterLevels() { return LocalStore.getString(KEY_MESSAGE_WATER_LEVELS, ""); }
    public static void setMessageWaterLevels(String json) { LocalStore.putString(KEY_MESSAGE_WATER_LEVELS, json); }
    public static String getSavedUserId() { return LocalStore.getString(KEY_USER_ID, ""); }
    public static boolean hasFollowAction() { return LocalStore.getBoolean(KEY_FOLLOW_ACTION, false); }

    /** whether today's launch is counted as an active day (the rate-app prompt counts active days a version) */
    public static boolean isLaunchCounted() { return LocalStore.getLong(KEY_LAUNCH_COUNTED, -1L) == today(); }
    /**
     * Stores the local day number, so isLaunchCounted turns false again after the next local
     * midnight.
     */
    public static void markLaunchCounted() { LocalStore.putLong(KEY_LAUNCH_COUNTED, today()); }
    /**
     * Adds the zone's current offset before dividing into whole days, so days break at local
     * midnight: with a +8 hour offset, a time 20 hours into a UTC day becomes 28 hours and counts
     * as the next day.
     */
    private static long today() { return java.util.concurrent.TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())); }
    public static boolean isPermissionGuideShown() { return LocalStore.getBoolean(KEY_PERMISSION_GUIDE, false); }
    public static void markPermissionGuideShown() { LocalStore.putBoolean(KEY_PERMISSION_GUIDE, true); }
    public static boolean isShareDirectorShown() { return LocalStore.getBoolean(KEY_SHARE_DIRECTOR, false); }
    public static void setShareDirectorShown(boolean shown) { LocalStore.putBoolean(KEY_SHARE_DIRECTOR, shown); }
    public static boolean isTopicGuideShown() { return LocalStore.getBoolean(KEY_TOPIC_GUIDE, false); }
    public static void markTopicGuideShown() { LocalStore.putBoolean(KEY_TOPIC_GUIDE, true); }
    public static boolean isVideoGuideShown() { return LocalStore.getBoolean(KEY_VIDEO_GUIDE, false); }
    /**
     * Inverted: true until the tip has been marked shown.
     */
    public static boolean shouldShowSwipeTip() { return !LocalStore.getBoolean(KEY_SWIPE_TIP, false); }
    public static void setSwipeTipShown(boolean shown) { LocalStore.putBoolean(KEY_SWIPE_TIP, shown); }
}
