package app.util;

import android.util.Log;

public class Logger
{
    public static final String TAG = "logger";

    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String log) {
        if (enabled) {
            Log.d(TAG, log + "");
        }
    }

    public static void debugLog(String log) {
        if (enabled) {
            Log.d(TAG, log + "");
        }
    }

    public static void info(String log) {
        if (enabled) {
            Log.i(TAG, log + "");
        }
    }

    public static void warn(String log) {
        if (enabled) {
            Log.w(TAG, log + "");
        }
    }

    public static void error(String log) {
        if (enabled) {
            Log.e(TAG, log + "");
        }
    }

}
