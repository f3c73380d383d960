/*
 * Sends the app's analytics events to Umeng's MobclickAgent, either directly or through layered
 * helpers that build the parameters step by step (label and value, then the screen's entrance and
 * page from a BaseViewModel) before one call reaches the SDK. The o2o helpers all go through
 * addO2oEvent. It adds the action, source and o2o action of a server-recommended item, and it
 * reports only when the item has stat info and AppConfig enables o2o tracking. The onEvent
 * overloads only forward to the newer methods.
 */
package app.analytics;

import android.content.Context;

import app.config.AppConfig;
import app.quickreply.BaseViewModel;

import com.pt.leo.App;
import com.pt.leo.api.model.DataItem;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** The app's event log, on Umeng analytics. */
public class Analytics {
    public static void logEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void logEventWithLabel(Context context, String event, String label) {
        // The label is sent as the single entry of a params map, under the key "label".
        Map<String, Object> params = new HashMap<>();
        params.put("label", label);
        MobclickAgent.onEventObject(context, event, params);
    }

    public static void logEventWithParams(Context context, String event, Map<String, String> params) {
        // Copies into a Map<String, Object> because onEventObject takes object values, and a
        // Map<String, String> cannot be passed as one under Java generics.
        MobclickAgent.onEventObject(context, event, new HashMap<String, Object>(params));
    }

    /** An event with the entrance and page of the screen it happened on. */
    public static void logEventWithParamsAndEntrance(Context context, String event, Map<String, String> params,
                                                     BaseViewModel viewModel) {
        Map<String, String> all = params == null ? new HashMap<>() : new HashMap<>(params); // callers may pass none
        // Without a view model, the event carries only the caller's params, with no entrance or
        // page.
        if (viewModel != null) {
            // String.valueOf turns whatever the view model returns into text, so every param stays
            // a String.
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
        // Copies the params so that adding label and value leaves the caller's map unchanged.
        Map<String, String> all = new HashMap<>(params);
        if (label != null) all.put("label", label);
        // The value is always added as text, for example 1 becomes "value" -> "1", while the label
        // is added only when it is not null.
        all.put("value", String.valueOf(value));
        logEventWithParamsAndEntrance(context, event, all, viewModel);
    }

    public static void logStatEvent(String event, Map<String, Object> params) {
        // Uses the application context from App, so callers need no Context of their own.
        MobclickAgent.onEventObject(App.getContext(), event, params);
    }

    /** A page shown (a screen counted apart from its activity) ... */
    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    /** ... and left. */
    public static void onPageStop(String page) {
        // Ends the page that onPageStart began under the same name.
        MobclickAgent.onPageEnd(page);
    }

    // The older AnalyticsAgent / O2OAgent names.

    public static void onEvent(Context context, String event, String label) {
        logEventWithLabel(context, event, label);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        logEventWithParams(context, event, params);
    }

    public static void onEvent(Context context, String event, BaseViewModel viewModel) {
        logEventWithEntrance(context, event, viewModel);
    }

    public static void onEvent(Context context, String event, String label, int value) {
        // Goes through logEventFull with an empty map and no view model, so only label and value
        // are sent.
        logEventFull(context, event, label, value, new HashMap<>(), null);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, event, params);
    }

    /** an action on a server-recommended item, reported with its o2o tracking data when the config enables it */
    public static void addO2oEvent(String action, DataItem.StatInfo statInfo, Map<String, Object> extra) {
        // Returns without logging when the item has no stat info or AppConfig has o2o tracking
        // switched off.
        if (statInfo == null || !AppConfig.isO2oApiTrackEnabled()) {
            return;
        }
        // Copies extra so the caller's map is not written to; on a key clash, action, source and
        // o2o_action replace the caller's values.
        Map<String, Object> params = new HashMap<>(extra);
        params.put("action", action);
        params.put("source", statInfo.source);
        params.put("o2o_action", statInfo.getO2oActionString());
        // The event name is "o2o_" plus the action, for example "o2o_video_play".
        logStatEvent("o2o_" + action, params);
    }

    /**
     * Builds a one-entry mutable map; for example, param("duration", 1500L) gives {duration=1500}.
     */
    private static Map<String, Object> param(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * The context argument is not used, and the overload without it passes null.
     */
    public static void addExposureEvent(Context context, DataItem.StatInfo statInfo, long duration) {
        addO2oEvent("exposure", statInfo, param("duration", duration));
    }

    public static void addExposureEvent(DataItem.StatInfo statInfo, long duration) {
        addExposureEvent(null, statInfo, duration);
    }

    public static void addViewEvent(Context context, DataItem.StatInfo statInfo, long duration) {
        addO2oEvent("view", statInfo, param("duration", duration));
    }

    public static void addViewEvent(DataItem.StatInfo statInfo, long duration) {
        addViewEvent(null, statInfo, duration);
    }

    public static void addClickEvent(Context context, DataItem.StatInfo statInfo) {
        // Passes an empty map because addO2oEvent copies extra and needs a non-null map.
        addO2oEvent("click", statInfo, new HashMap<>());
    }

    public static void addLikeEvent(Context context, DataItem.StatInfo statInfo, boolean like) {
        // A like true reports "o2o_like", and false reports "o2o_unlike".
        addO2oEvent(like ? "like" : "unlike", statInfo, new HashMap<>());
    }

    public static void addFavoriteEvent(DataItem.StatInfo statInfo, boolean favorite) {
        addO2oEvent(favorite ? "favorite" : "unfavorite", statInfo, new HashMap<>());
    }

    public static void addShareEvent(DataItem.StatInfo statInfo) {
        addO2oEvent("share", statInfo, new HashMap<>());
    }

    public static void addVideoPlayEvent(DataItem.StatInfo statInfo, long position) {
        // The playback position is sent as the "position" param of "o2o_video_play".
        addO2oEvent("video_play", statInfo, param("position", position));
    }

    public static void addVideoPauseEvent(DataItem.StatInfo statInfo, long position) {
        addO2oEvent("video_pause", statInfo, param("position", position));
    }

    public static void addVideoCompleteEvent(DataItem.StatInfo statInfo, long position) {
        addO2oEvent("video_complete", statInfo, param("position", position));
    }

    public static void addVideoStopEvent(DataItem.StatInfo statInfo, long position) {
        addO2oEvent("video_stop", statInfo, param("position", position));
    }

    public static void addVideoRePlayEvent(DataItem.StatInfo statInfo, long position) {
        addO2oEvent("video_replay", statInfo, param("position", position));
    }
}
