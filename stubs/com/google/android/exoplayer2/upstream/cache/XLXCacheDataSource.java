/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** The app's cache data source (in-house XLX addition to ExoPlayer): a CacheDataSource that reports hits and misses. */
public class XLXCacheDataSource extends CacheDataSource {
    public interface EventListener {
        void onOpenCacheDataSourceStart(Uri uri);
        void onCacheIgnored(Uri uri, int reason);
        void onCacheError(Uri uri, Exception e);
        void onCacheHit(Uri uri, long readBytes);
        void onCacheMiss(Uri uri, long readBytes, int missReason);
    }

    public XLXCacheDataSource(Cache cache, DataSource upstream, EventListener listener) { super(cache, upstream, listener); }
}
