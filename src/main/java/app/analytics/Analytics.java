package app.analytics;

import android.content.Context;

import com.pt.leo.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** The app's event log, on Umeng analytics. */
public class Analytics {
    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logEventWithLabel(Context context, String event, String label) {
        Map<String, Object> params = new HashMap<>();
        params.put("label", label);
        MobclickAgent.onEventObject(context, event, params);
    }

    public static void logEventWithParams(Context context, String event, Map<String, String> params) {
        MobclickAgent.onEventObject(context, event, new HashMap<String, Object>(params));
    }

    public static void logStatEvent(String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(App.getContext(), event, params);
    }
}
