package app.analytics;

import com.pt.leo.api.model.DataItem;

import java.util.HashMap;
import java.util.Map;

/** Exposure and usage statistics of the app. */
public class ExposureTracker {
    /** An action on an item, with the item's statistics info (source, server action data). */
    public static void track(DataItem.StatInfo statInfo, Map<String, String> params) {
        Map<String, Object> event = new HashMap<>(params);
        if (statInfo != null) {
            event.put("source", statInfo.source);
            event.put("desc", statInfo.desc);
            if (statInfo.o2o_action != null) event.put("o2o_action", statInfo.o2o_action.toString());
        }
        Analytics.logStatEvent("item_action", event);
    }

    /** One stay in the foreground, from the first activity started to the last one stopped. */
    public static void trackForegroundTime(long durationMillis) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", durationMillis);
        Analytics.logStatEvent("app_foreground_time", params);
    }
}
