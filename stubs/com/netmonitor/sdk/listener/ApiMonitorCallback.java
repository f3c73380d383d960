package com.netmonitor.sdk.listener;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

/** Stand-in for the netmonitor SDK's data callback, not the real SDK. */
public interface ApiMonitorCallback {
    void onDataCollected(ApiMonitorDataBean bean);

    void onDataUpdated(ApiMonitorDataBean bean);
}
