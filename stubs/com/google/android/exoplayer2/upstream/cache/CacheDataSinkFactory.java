/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

/** Where the cache data sources write: the cache (fragment size kept for form). */
public final class CacheDataSinkFactory {
    final Cache cache;
    final long fragmentSize;

    public CacheDataSinkFactory(Cache cache, long fragmentSize) { this.cache = cache; this.fragmentSize = fragmentSize; }
}
