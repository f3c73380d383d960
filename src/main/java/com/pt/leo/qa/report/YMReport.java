/*
 * Implements Report by handing each event name and its data map straight to Umeng's MobclickAgent,
 * using the Context given at construction; publish always returns true without checking any
 * outcome.
 */
package com.pt.leo.qa.report;

import android.content.Context;

import com.pt.leo.qa.Report;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class YMReport implements Report {
    private static final String TAG = "YMReport";
    private final Context mCtx;

    public YMReport(Context context) {
        mCtx = context;
    }

    @Override
    public boolean publish(String event, Map<String, Object> data) {
        MobclickAgent.onEventObject(mCtx, event, data);
        return true;
    }

    @Override
    public String name() {
        return TAG;
    }
}
