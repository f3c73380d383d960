/*
 * Reports each cache data source event as an analytics stat event. Opening a source logs
 * "video_data_load_start" with only the uri. The four outcome callbacks each log
 * "video_data_load_complete", with load_result set to ignore, error, hit or miss. In those events
 * the reason and detail fields that do not apply are filled with empty strings, so every
 * completion event carries the same five keys. Hit and miss are also written to the log under the
 * tag "PreloadCenter".
 */
package com.pt.leo.video;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.XLXCacheDataSource;
import com.pt.leo.App;
import app.analytics.Analytics;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class CacheDataSourceEventListener implements XLXCacheDataSource.EventListener {
    @Override
    public void onOpenCacheDataSourceStart(Uri uri) {
        Map<String, Object> map = new HashMap<>();
        // A null uri is recorded as the literal string "null" rather than being left out.
        map.put("uri", (uri != null ? uri.toString() : "null"));
        Analytics.logStatEvent("video_data_load_start", map);
    }

    @Override
    public void onCacheIgnored(Uri uri, int reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("uri", (uri != null ? uri.toString() : "null"));
        map.put("load_result", "ignore");
        // The integer reason is stored as its decimal text, so a reason of 3 is recorded as "3".
        map.put("ignore_reason", String.valueOf(reason));
        map.put("miss_reason", "");
        map.put("error_detail", "");
        Analytics.logStatEvent("video_data_load_complete", map);
    }

    @Override
    public void onCacheError(Uri uri, Exception e) {
        Map<String, Object> map = new HashMap<>();
        map.put("uri", (uri != null ? uri.toString() : "null"));
        map.put("load_result", "error");
        // Only the exception's simple class name is kept, not its message, so a
        // java.io.IOException is recorded as "IOException".
        map.put("error_detail", (e != null ? e.getClass().getSimpleName() : "null"));
        map.put("miss_reason", "");
        map.put("ignore_reason", "");
        Analytics.logStatEvent("video_data_load_complete", map);
    }

    @Override
    public void onCacheHit(Uri uri, long readBytes) {
        Logger.i("PreloadCenter", "cache hit, uri:" + uri);
        Map<String, Object> map = new HashMap<>();
        map.put("uri", (uri != null ? uri.toString() : "null"));
        map.put("load_result", "hit");
        map.put("miss_reason", "");
        map.put("error_detail", "");
        map.put("ignore_reason", "");
        Analytics.logStatEvent("video_data_load_complete", map);
    }

    @Override
    public void onCacheMiss(Uri uri, long readBytes, int missReason) {
        // The logged line shows the raw miss reason number before the uri.
        Logger.i("PreloadCenter", "cache missed, reason:" + missReason + ", uri:" + uri);
        Map<String, Object> map = new HashMap<>();
        map.put("uri", (uri != null ? uri.toString() : "null"));
        map.put("load_result", "miss");
        map.put("miss_reason", String.valueOf(missReason));
        map.put("error_detail", "");
        map.put("ignore_reason", "");
        Analytics.logStatEvent("video_data_load_complete", map);
    }
}
