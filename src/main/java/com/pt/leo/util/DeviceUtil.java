/*
 * Returns a random id stored once per install, and the package info from SystemInfo.
 */
package com.pt.leo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import app.util.SystemInfo;

import java.util.UUID;

public class DeviceUtil {
    /** A device id made once on this install and kept. */
    public static synchronized String getUtdid(Context context) {
        // Synchronized, so two first calls in the process cannot store different ids; dashes
        // dropped leave 32 hex characters.
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("utdid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("utdid", id).apply();
        }
        return id;
    }

    public static PackageInfo getApkInfo(Context context) {
        return SystemInfo.getPackageInfo(context);
    }
}
