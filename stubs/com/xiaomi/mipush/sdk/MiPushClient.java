/*
 * Registration only makes a random local id and accounts sit in a static list, so nothing reaches
 * the push service.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for the MiPush SDK client, not the real SDK: registration and accounts kept in memory. */
public class MiPushClient {
    private static String regId;
    private static final List<String> accounts = new ArrayList<>();

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (regId == null) regId = UUID.randomUUID().toString();
    }

    public static synchronized String getRegId(Context context) {
        return regId;
    }

    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(accounts);
    }

    public static synchronized void setUserAccount(Context context, String account, String category) {
        if (!accounts.contains(account)) accounts.add(account);
    }

    public static synchronized void unsetUserAccount(Context context, String account, String category) {
        accounts.remove(account);
    }

    public static void clearNotification(Context context, int notifyId) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(notifyId);
    }
}
