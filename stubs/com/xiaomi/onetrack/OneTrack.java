/*
 * Events and user id stay on the instance and nothing is sent; login ignores the id type and
 * properties.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Xiaomi OneTrack SDK, not the real SDK: the user and tracked events are kept in memory. */
public class OneTrack {
    public enum Mode { APP, SDK }

    public enum UserIdType { XIAOMI, PHONE_NUMBER, OTHER }

    public enum NetType { NOT_CONNECTED, MOBILE_2G, MOBILE_3G, MOBILE_4G, WIFI, ETHERNET, UNKNOWN }

    public static boolean debugMode;
    public final Configuration configuration;
    public String userId;
    public final List<ServiceQualityEvent> events = new ArrayList<>();

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(configuration);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void login(String userId, UserIdType type, Map<String, Object> properties) {
        this.userId = userId;
    }

    public void logout() {
        userId = null;
    }

    public void trackServiceQualityEvent(ServiceQualityEvent event) {
        events.add(event);
    }
}
