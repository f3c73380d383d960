package com.netmonitor.sdk;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.netmonitor.sdk.listener.ApiMonitorCallback;

/**
 * Stand-in for the netmonitor API-monitor SDK, not the real SDK: calls measured by its event
 * listeners are handed to the app's callback; nothing is uploaded.
 */
public class ApiMonitorClient {
    private static final ApiMonitorClient INSTANCE = new ApiMonitorClient();
    public static boolean debug;
    public String appId, userId, channel;
    public int versionCode;
    private ApiMonitorCallback callback;

    public static ApiMonitorClient getInstance() {
        return INSTANCE;
    }

    public void init(String appId, String userId, int versionCode, String channel, ApiMonitorCallback callback) {
        this.appId = appId;
        this.userId = userId;
        this.versionCode = versionCode;
        this.channel = channel;
        this.callback = callback;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void collect(ApiMonitorDataBean bean) {
        ApiMonitorCallback cb = callback;
        if (cb != null) cb.onDataCollected(bean);
    }
}
