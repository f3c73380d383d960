// Stand-in for the Xiaomi gamecenter DataSDK (ad event reporting), not the real SDK:
// it sends nothing; the events reported are kept in memory (newest last).
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSDK {
    /** One reported event: its name ("click", "view" or the trigger's name), its value and the ad. */
    public static class Event {
        public final String name, value;
        public final AdInfoBean adInfo;
        public final long time;

        Event(String name, String value, AdInfoBean adInfo, long time) {
            this.name = name; this.value = value; this.adInfo = adInfo; this.time = time;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();
    private static final HBean header = new HBean();
    public static String traceId;

    public static void setLogEnabled(boolean enabled) {}

    public static void setSandboxEnabled(boolean enabled) {}

    public static void initApplication(Application application) {}

    public static HBean getHInfo(Context context) { return header; }

    public static void initHInfo(Application application, HBean hInfo) {}

    public static HBean getHeader() { return header; }

    public static void updataTraceId() { traceId = UUID.randomUUID().toString(); }

    public static void eventClick(AdInfoBean adInfo, TraceInfoBean trace, long time, String pageName, Object pos, Object extra) {
        events.add(new Event("click", pageName, adInfo, time));
    }

    public static void eventView(AdInfoBean adInfo, TraceInfoBean trace, long time, String pageName, Object pos, Object extra) {
        events.add(new Event("view", pageName, adInfo, time));
    }

    public static void eventTrigger(AdInfoBean adInfo, TraceInfoBean trace, long time, String name, String value) {
        events.add(new Event(name, value, adInfo, time));
    }
}
