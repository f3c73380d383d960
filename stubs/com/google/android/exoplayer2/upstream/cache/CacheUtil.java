/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.PriorityTaskManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheUtil {
    private CacheUtil() {}

    public static final class CachingCounters {
        public volatile long alreadyCachedBytes, newlyCachedBytes, contentLength = C.LENGTH_UNSET;
        public long totalCachedBytes() { return alreadyCachedBytes + newlyCachedBytes; }
    }

    static String key(DataSpec spec) { return spec.key != null ? spec.key : spec.uri.toString(); }

    /** (content length or C.LENGTH_UNSET, bytes cached) for the spec. */
    public static Pair<Long, Long> getCached(DataSpec dataSpec, Cache cache, @Nullable Object cacheKeyFactory) {
        String key = key(dataSpec);
        long cached = cache.getCachedLength(key);
        return Pair.create(cache.isFullyCached(key) ? cached : C.LENGTH_UNSET, cached);
    }

    /** Reads the spec through a cache data source so that it lands in the cache; waits for higher priorities. */
    public static void cache(DataSpec dataSpec, Cache cache, @Nullable Object cacheKeyFactory, CacheDataSource dataSource,
            byte[] buffer, @Nullable PriorityTaskManager priorityTaskManager, int priority,
            @Nullable Object progressListener, @Nullable AtomicBoolean isCanceled, boolean enableEOFException)
            throws IOException, InterruptedException {
        // The key factory, progress listener and EOF flag are ignored here; ExoPlayer's CacheUtil
        // builds keys with the factory and reports progress.
        read(dataSpec, cache, dataSource, buffer, new CachingCounters(), isCanceled, priorityTaskManager, priority);
    }

    static void read(DataSpec spec, Cache cache, DataSource source, byte[] buffer, CachingCounters counters,
            @Nullable AtomicBoolean canceled, @Nullable PriorityTaskManager manager, int priority)
            throws IOException, InterruptedException {
        String key = key(spec);
        counters.alreadyCachedBytes = cache.getCachedLength(key);
        if (spec.length != C.LENGTH_UNSET ? counters.alreadyCachedBytes >= spec.length : cache.isFullyCached(key)) return;
        // A key cached only in part is downloaded again from the start, not just its missing
        // ranges as in ExoPlayer.
        counters.alreadyCachedBytes = 0;
        try {
            if (manager != null) manager.proceed(priority);
            counters.contentLength = source.open(spec);
            for (int n; (n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
                counters.newlyCachedBytes += n;
                if (canceled != null && canceled.get()) throw new InterruptedException();
                if (manager != null) manager.proceed(priority);
            }
        } finally {
            source.close();
        }
    }
}
