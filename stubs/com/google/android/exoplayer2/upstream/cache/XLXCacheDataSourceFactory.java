/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class XLXCacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;
    private final XLXCacheDataSource.EventListener listener;

    public XLXCacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
            CacheDataSinkFactory cacheWriteDataSinkFactory, int flags, XLXCacheDataSource.EventListener listener) {
        this.cache = cache; this.upstreamFactory = upstreamFactory; this.listener = listener;
    }

    @Override
    public DataSource createDataSource() { return new XLXCacheDataSource(cache, upstreamFactory.createDataSource(), listener); }
}
