package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Umeng analytics SDK, not the real SDK: events are kept in memory, nothing is sent. */
public class MobclickAgent {
    /** Recorded events: the event id with its attributes. */
    public static final List<Map.Entry<String, Map<String, Object>>> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, new HashMap<>());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(new java.util.AbstractMap.SimpleEntry<>(eventId, map));
    }

    /** A counted event: its attributes with the value under "__ct__". */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Map<String, Object> attrs = new HashMap<>(map);
        attrs.put("__ct__", value);
        onEventObject(context, eventId, attrs);
    }

    public static void onResume(Context context) {
        onEvent(context, "page_resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        onEvent(context, "page_pause:" + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        onEventObject(null, "page_start:" + page, new HashMap<>());
    }

    public static void onPageEnd(String page) {
        onEventObject(null, "page_end:" + page, new HashMap<>());
    }
}
