package app.analytics;

import android.content.Context;

import com.pt.leo.App;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** The app's event log, on Umeng analytics. */
public class Analytics {
    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logStatEvent(String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(App.getContext(), event, params);
    }
}
