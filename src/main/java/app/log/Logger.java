/*
 * Gates Android logging behind the static enabled flag and splits long messages into pieces of at
 * most 10240 characters, each logged as its own entry. The level methods check the flag and then
 * hand off to printLog, which picks Log.d, w, i or v by level.
 */
package app.log;

import android.util.Log;

//Logger是对android log打印的封装，可以控制是否需要打印日志。
public class Logger {
    public static final int LEVEL_INFO = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * A static boolean starts false, so nothing is logged until a caller sets this.
     */
    public static boolean enabled;

    /**
     * Drops the call when the tag or the message is null or empty, and trims the message before
     * splitting. Example: a 25000-character message gives the pieces [0,10240), [10240,20480) and
     * [20480,25000), and each piece is trimmed again before it is logged.
     */
    public static void printLog(int logLevel, String tag, String val) {
        if (null == tag || tag.length() == 0) {
            return;
        }
        if (null == val || val.length() == 0) {
            return;
        }

        String msg = val.trim();
        int index = 0;
        int maxLength = 1024 * 10;
        String sub;
        while (index < msg.length()) {
            if (msg.length() <= index + maxLength) {
                sub = msg.substring(index);
            } else {
                sub = msg.substring(index, index + maxLength);
            }
            index += maxLength;

            switch (logLevel) {
                case LEVEL_DEBUG:
                    Log.d(tag, sub.trim());
                    break;
                case LEVEL_ERROR:
                case LEVEL_WARN:
                    Log.w(tag, sub.trim());
                    break;
                case LEVEL_INFO:
                    Log.i(tag, sub.trim());
                    break;
                case LEVEL_VERBOSE:
                    Log.v(tag, sub.trim());
                    break;
                // An unknown level logs nothing, but the loop still runs to the end of the
                // message.
                default:
                    break;
            }
        }
    }

    public static void info(String t, String s) {
        if (enabled) {
            printLog(LEVEL_INFO, t, s);
        }
    }

    public static void verbose(String t, String s) {
        if (enabled) {
            // Calls Log.v directly, so this level is not split and is not checked for an empty tag
            // or text.
            Log.v(t, s);
        }
    }

    public static void debug(String t, String s) {
        if (enabled) {
            printLog(LEVEL_VERBOSE, t, s);
        }
    }

    public static void warn(String t, String s) {
        if (enabled) {
            printLog(LEVEL_WARN, t, s);
        }
    }

    public static void error(String t, String s) {
        if (enabled) {
            printLog(LEVEL_ERROR, t, s);
        }
    }
}
