/*
 * Forwards every event and its arguments unchanged to Analytics.logStatEvent and always reports
 * success. The Context from the constructor is kept in a public field.
 */
package app.report;

import android.content.Context;

import app.analytics.Analytics;
import app.stability.Report;

import java.util.Map;

/**
 * Report event to YM
 */
public class YmReporter implements Report {
    public static final String TAG = "YMReport";

    public final Context context;

    public YmReporter(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent(String event, Map<String, Object> args) {
        Analytics.logStatEvent(event, args);
        return true;
    }

    @Override
    public String name() {
        return TAG;
    }
}
