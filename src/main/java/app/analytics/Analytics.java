package app.analytics;

import android.content.Context;

import app.quickreply.BaseViewModel;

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

    /** An event with the entrance and page of the screen it happened on. */
    public static void logEventWithParamsAndEntrance(Context context, String event, Map<String, String> params,
                                                     BaseViewModel viewModel) {
        Map<String, String> all = new HashMap<>(params);
        if (viewModel != null) {
            all.put("entrance", String.valueOf(viewModel.getEntranceType()));
            all.put("page", String.valueOf(viewModel.getPageType()));
        }
        logEventWithParams(context, event, all);
    }

    public static void logEventWithEntrance(Context context, String event, BaseViewModel viewModel) {
        logEventWithParamsAndEntrance(context, event, new HashMap<>(), viewModel);
    }

    /** An event with a label, a value (e.g. the follow state before a click), params and the screen's entrance. */
    public static void logEventFull(Context context, String event, String label, int value, Map<String, String> params,
                                    BaseViewModel viewModel) {
        Map<String, String> all = new HashMap<>(params);
        if (label != null) all.put("label", label);
        all.put("value", String.valueOf(value));
        logEventWithParamsAndEntrance(context, event, all, viewModel);
    }

    public static void logStatEvent(String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(App.getContext(), event, params);
    }

    /** A page shown (a screen counted apart from its activity) ... */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    /** ... and left. */
    public static void onPageStop(String page) {
        MobclickAgent.onPageEnd(page);
    }
}
