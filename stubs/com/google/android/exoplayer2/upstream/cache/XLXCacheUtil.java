/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app's preload helper (in-house XLX addition): CacheUtil.cache with counters. */
public final class XLXCacheUtil {
    private XLXCacheUtil() {}

    public static void cache(DataSpec dataSpec, Cache cache, DataSource dataSource, byte[] buffer,
            CacheUtil.CachingCounters counters, AtomicBoolean isCanceled, PriorityTaskManager priorityTaskManager,
            int priority) throws IOException, InterruptedException {
        CacheUtil.read(dataSpec, cache, dataSource, buffer, counters, isCanceled, priorityTaskManager, priority);
    }
}
