/*
 * Static logging facade around android.util.Log, gated by the static enabled flag, which starts
 * false. init sets the flag and stores the app id and key; enable() can only switch it on. The
 * many overloads route either through print, which can attach a stack trace and an explicit tag,
 * or straight to Log calls under the fixed TAG. beginTrace and endTrace forward to Trace rather
 * than to the log.
 */
package app.util;

import android.util.Log;

public class Logger
{
    public static final String TAG = "logger";

    /**
     * Public and static, so any code can switch all logging on or off process-wide.
     */
    public static boolean enabled = false;

    /** log service ids handed over by {@code App} (kept for the log upload of a later version) */
    public static String appId;
    public static String appKey;

    /**
     * Reassigns all three fields on every call, so a later call replaces the earlier ids and can
     * turn logging back off.
     */
    public static void init(boolean enable, String id, String key) {
        enabled = enable;
        appId = id;
        appKey = key;
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Appends the stack trace on a new line when a throwable is given, e.g. ("Ads", "load failed",
     * e) logs "load failed" followed by the trace; with a null throwable only the message is
     * written.
     */
    private static void print(int priority, String tag, String log, Throwable t) {
        if (enabled) {
            Log.println(priority, tag, log + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
        }
    }

    /**
     * These single-argument variants call Log directly under TAG; appending "" turns a null
     * message into the text "null".
     */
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

    public static void verbose(String tag, String log) { print(Log.VERBOSE, tag, log, null); }
    public static void debug(String tag, String log) { print(Log.DEBUG, tag, log, null); }
    public static void info(String tag, String log) { print(Log.INFO, tag, log, null); }
    public static void warn(String tag, String log) { print(Log.WARN, tag, log, null); }
    /**
     * String.format runs before print checks the flag, so formatting costs are paid and a bad
     * format string throws even while logging is off.
     */
    public static void warn(String tag, String format, Object... args) { print(Log.WARN, tag, String.format(format, args), null); }
    public static void error(String tag, String log) { print(Log.ERROR, tag, log, null); }
    public static void error(String tag, String log, Throwable t) { print(Log.ERROR, tag, log, t); }
    public static void error(Throwable t, String log) { print(Log.ERROR, TAG, log, t); }
    public static void error(String log, Throwable t) { print(Log.ERROR, TAG, log, t); }

    public static void log(String log) { print(Log.INFO, TAG, log, null); }
    public static void log(String tag, String log) { print(Log.INFO, tag, log, null); }
    public static void logMessage(String log) { print(Log.INFO, TAG, log, null); }

    public static void d(String log) { print(Log.DEBUG, TAG, log, null); }
    public static void d(String tag, String log) { print(Log.DEBUG, tag, log, null); }
    /**
     * Same as the warn format overload: the message is formatted before the enabled check.
     */
    public static void d(String tag, String format, Object... args) { print(Log.DEBUG, tag, String.format(format, args), null); }
    public static void d(String tag, Throwable t) { print(Log.DEBUG, tag, "", t); }
    public static void i(String tag, String log) { print(Log.INFO, tag, log, null); }
    public static void w(String tag, String log) { print(Log.WARN, tag, log, null); }
    public static void w(String tag, Throwable t) { print(Log.WARN, tag, "", t); }
    public static void e(String tag, String log) { print(Log.ERROR, tag, log, null); }
    public static void e(String tag, Throwable t) { print(Log.ERROR, tag, "", t); }
    public static void e(String tag, String log, Throwable t) { print(Log.ERROR, tag, log, t); }

    public static void logThrowable(Throwable t, String log) { print(Log.ERROR, TAG, log, t); }
    public static void logException(Throwable t, String log) { print(Log.ERROR, TAG, log, t); }
    public static void logException(String tag, Throwable t) { print(Log.ERROR, tag, "", t); }
    public static void logError(Throwable t, String log) { print(Log.ERROR, TAG, log, t); }
    public static void logError(String tag, Throwable t) { print(Log.ERROR, tag, "", t); }
    public static void logError(String tag, String log) { print(Log.ERROR, tag, log, null); }

    public static void i(String log) { print(Log.INFO, TAG, log, null); }
    public static void w(String log) { print(Log.WARN, TAG, log, null); }
    public static void e(String log) { print(Log.ERROR, TAG, log, null); }
    public static void e(Throwable t, String log) { print(Log.ERROR, TAG, log, t); }

    /**
     * Joins tag and name with a colon, e.g. ("Ads", "load") passes "Ads:load"; unlike the log
     * methods, neither trace call checks the enabled flag.
     */
    public static void beginTrace(String tag, String name) { Trace.begin(tag + ":" + name); }
    public static void endTrace() { Trace.end(); }
}
