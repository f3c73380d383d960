/*
 * Holds one shared instance that records who the app is (app id, user, version code, channel) and
 * forwards each measured call to the callback given to init, as a success or a failure. Until init
 * runs, the identity getters return null or 0, and recordSuccess and recordFailure do nothing
 * because the callback field is still null.
 */
package api.monitor;

import android.util.Log;

import api.monitor.listener.ReportCallback;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

/**
 * The API monitor: who the app is (app id, user, versions, channel) for each measured call, and the
 * callback that gets every call its OkHttp listeners ({@code MonitorEventListener}) measured.
 */
public class ApiMonitor {
    public static final int SDK_VERSION_CODE = 1;
    public static boolean debug;
    private static final ApiMonitor INSTANCE = new ApiMonitor();
    private String appId, userId, channel;
    private int appVersionCode;
    private ReportCallback callback;

    public static ApiMonitor getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String userId, int appVersionCode, String channel, ReportCallback callback) {
        this.appId = appId;
        this.userId = userId;
        this.appVersionCode = appVersionCode;
        this.channel = channel;
        this.callback = callback;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() { return appId; }
    public String getUserId() { return userId; }
    public int getAppVersionCode() { return appVersionCode; }
    public int getSdkVersionCode() { return SDK_VERSION_CODE; }
    public String getChannel() { return channel; }

    public void logInfo(String tag, String msg) { Log.i(tag, msg); }
    public void logWarn(String tag, String msg) { Log.w(tag, msg); }

    public void recordSuccess(ApiMonitorDataBean data) {
        // Reads the field once into a local, so the null check and the call use the same callback
        // even if init replaces it in between.
        ReportCallback cb = callback;
        if (cb != null) cb.onSuccess(data);
    }

    public void recordFailure(ApiMonitorDataBean data) {
        ReportCallback cb = callback;
        if (cb != null) cb.onFailure(data);
    }
}
