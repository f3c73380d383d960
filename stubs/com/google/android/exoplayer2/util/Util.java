/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Formatter;

public final class Util {
    private Util() {}

    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11.0";
    }

    /** 0 DASH, 1 SmoothStreaming, 2 HLS, C.TYPE_OTHER otherwise, from the file name. */
    public static int inferContentType(String fileName) {
        String f = fileName == null ? "" : fileName.toLowerCase();
        if (f.endsWith(".mpd")) return 0;
        if (f.endsWith(".m3u8")) return 2;
        if (f.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) return 1;
        return C.TYPE_OTHER;
    }

    /** "mm:ss" or "h:mm:ss" for a time in ms (unset: 00:00). */
    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        if (timeMs == C.TIME_UNSET) timeMs = 0;
        long s = (timeMs + 500) / 1000, h = s / 3600;
        builder.setLength(0);
        return h > 0 ? formatter.format("%d:%02d:%02d", h, s / 60 % 60, s % 60).toString()
                : formatter.format("%02d:%02d", s / 60 % 60, s % 60).toString();
    }
}
