/*
 * Builds item and usage events and sends them through Analytics.logStatEvent. The item actions
 * (share, like, dislike and the plain track aliases) all end in track. It adds the item's source,
 * desc and o2o action to the caller's params and reports them as "item_action". Durations go
 * through trackDuration, which adds the duration and the item's exposure session id from
 * SessionIdStore, the id set when the item last came into view.
 */
package app.analytics;

import app.quickreply.BaseViewModel;

import com.pt.leo.api.model.DataItem;

import java.util.HashMap;
import java.util.Map;

/** Exposure and usage statistics of the app. */
public class ExposureTracker {
    /** An action on an item, with the item's statistics info (source, server action data). */
    public static void track(DataItem.StatInfo statInfo, Map<String, String> params) {
        // Copies params into an Object-valued map, so the stat fields can be added without
        // touching the caller's map.
        Map<String, Object> event = new HashMap<>(params);
        if (statInfo != null) {
            event.put("source", statInfo.source);
            event.put("desc", statInfo.desc);
            // o2o_action is added only when present, and it is sent as its toString text.
            if (statInfo.o2o_action != null) event.put("o2o_action", statInfo.o2o_action.toString());
        }
        Analytics.logStatEvent("item_action", event);
    }

    public static void logStat(DataItem.StatInfo statInfo, Map<String, String> params) {
        track(statInfo, params);
    }

    public static void trackStat(DataItem.StatInfo statInfo, Map<String, String> params) {
        track(statInfo, params);
    }

    public static void trackShare(DataItem.StatInfo statInfo, Map<String, String> params) {
        Map<String, String> p = new HashMap<>(params);
        p.put("action", "share");
        track(statInfo, p);
    }

    public static void trackLike(DataItem.StatInfo statInfo, boolean like, int emojiId, BaseViewModel viewModel) {
        trackLike(statInfo, like, emojiId, viewModel, new HashMap<>());
    }

    public static void trackLike(DataItem.StatInfo statInfo, boolean like, int emojiId, BaseViewModel viewModel,
                                 Map<String, String> params) {
        Map<String, String> p = new HashMap<>(params);
        // The view model's stat params go over the caller's, and action and emoji_id go over both,
        // so neither of these two keys can be overridden by a caller.
        if (viewModel != null) p.putAll(viewModel.getStatParams());
        p.put("action", like ? "like" : "unlike");
        p.put("emoji_id", String.valueOf(emojiId));
        track(statInfo, p);
    }

    public static void trackDislike(DataItem.StatInfo statInfo, boolean dislike) {
        Map<String, String> p = new HashMap<>();
        // A dislike false sends "cancel_dislike", the undoing of an earlier dislike.
        p.put("action", dislike ? "dislike" : "cancel_dislike");
        track(statInfo, p);
    }

    /** One stay in the foreground, from the first activity started to the last one stopped. */
    public static void trackForegroundTime(long durationMillis) {
        Map<String, Object> params = new HashMap<>();
        params.put("duration", durationMillis);
        // Unlike the item events, this one carries only the duration, with no item source or
        // session.
        Analytics.logStatEvent("app_foreground_time", params);
    }

    /** An item was in view for {@code durationMillis} (one exposure session). */
    public static void report(DataItem.StatInfo statInfo, long durationMillis, Map<String, String> extras) {
        trackDuration("item_exposure", statInfo, durationMillis, extras);
    }

    /** An item's view ended (scrolled away or page paused) after {@code durationMillis} on screen. */
    public static void reportPause(DataItem.StatInfo statInfo, long durationMillis, Map<String, String> extras) {
        trackDuration("item_view", statInfo, durationMillis, extras);
    }

    private static void trackDuration(String event, DataItem.StatInfo statInfo, long durationMillis, Map<String, String> extras) {
        Map<String, Object> params = new HashMap<>(extras);
        params.put("duration", durationMillis);
        if (statInfo != null) {
            params.put("source", statInfo.source);
            // This is null when clearSessionId was never called for this item, because
            // SessionIdStore returns only ids that were set there.
            params.put("session_id", SessionIdStore.getInstance().getSessionId(statInfo));
        }
        Analytics.logStatEvent(event, params);
    }
}
