/*
 * Implements Report by writing each event to the debug log as one line, always returning true. The
 * line holds the event name, then every map entry as name:JSON value, each followed by a comma.
 */
package com.pt.leo.qa.report;

import com.alibaba.fastjson.JSON;
import com.pt.leo.qa.Report;
import app.util.Logger;

import java.util.Map;

public class LogcatReport implements Report {
    private static final String TAG = "LogcatReport";

    @Override
    public boolean publish(String event, Map<String, Object> data) {
        Logger.d(TAG, dump(event, data));
        return true;
    }

    private String dump(String event, Map<String, Object> data) {
        StringBuilder info = new StringBuilder();
        info.append(event).append(",");
        // data must not be null, since entrySet is read directly. Values go through fastjson, so a
        // string is quoted: event "play" with {id: 5} logs play,id:5, with a trailing comma.
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            info.append(name).append(":").append(JSON.toJSONString(value)).append(",");
        }
        return info.toString();
    }

    @Override
    public String name() {
        return TAG;
    }
}
