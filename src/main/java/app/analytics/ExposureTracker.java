package app.analytics;

import java.util.HashMap;
import java.util.Map;

/** Exposure and usage statistics of the app. */
public class ExposureTracker {
    /** One stay in the foreground, from the first activity started to the last one stopped. */
    public static void trackForegroundTime(long durationMillis) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", durationMillis);
        Analytics.logStatEvent("app_foreground_time", params);
    }
}
