/*
 * Writes each reported event to the app log as one text line under the LogcatReport tag, and
 * reports every event as handled.
 */
package app.report;

import app.stability.Report;

import app.util.JsonUtils;
import app.util.Logger;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

public class LogcatReporter implements Report {
    public static final String TAG = "LogcatReport";

    @Override
    public boolean onEvent(String event, Map<String, Object> args) {
        Logger.log(TAG, buildLogLine(event, args));
        return true;
    }

    @Override
    public String name() {
        return TAG;
    }

    /**
     * Builds "event," followed by "key:" plus the JSON form of the value and a comma for each
     * argument, so even the last pair ends in a comma. A value that fails JSON conversion is
     * skipped along with its key, and the other pairs still appear.
     */
    private String buildLogLine(String event, Map<String, Object> args) {
        StringBuilder sb = new StringBuilder();
        sb.append(event).append(",");
        for (Map.Entry<String, Object> argEntry : args.entrySet()) {
            try {
                sb.append(argEntry.getKey()).append(":")
                        .append(JsonUtils.toJson(argEntry.getValue())).append(",");
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
