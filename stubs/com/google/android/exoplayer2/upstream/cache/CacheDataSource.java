/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads a fully cached key from the cache file (a hit); otherwise reads upstream (a miss) and writes
 * what it reads into the cache: the whole media, or its first bytes for a length-limited spec.
 */
public class CacheDataSource implements DataSource {
    /** Miss reasons: nothing cached, or only the first bytes. */
    public static final int MISS_NOT_CACHED = 0, MISS_PARTIAL = 1;
    private final Cache cache;
    private final DataSource upstream;
    private final XLXCacheDataSource.EventListener listener;
    private DataSource reading;
    private DataSpec spec;
    private String key;
    private File entry;
    private OutputStream out;
    private long read, total;
    private int missReason;
    private boolean hit, ended;

    public CacheDataSource(Cache cache, DataSource upstream) { this(cache, upstream, null); }

    CacheDataSource(Cache cache, DataSource upstream, XLXCacheDataSource.EventListener listener) {
        this.cache = cache; this.upstream = upstream; this.listener = listener;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        spec = dataSpec;
        key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        read = 0;
        ended = false;
        if (listener != null) listener.onOpenCacheDataSourceStart(dataSpec.uri);
        // Only a fully cached key is read from the cache; a partly cached key is read entirely
        // from upstream, whereas ExoPlayer's CacheDataSource serves the cached spans and fetches
        // only the gaps.
        File cached = cache instanceof SimpleCache ? ((SimpleCache) cache).readFile(key) : null;
        hit = cached != null;
        if (hit) {
            reading = new FileDataSourceFactory().createDataSource();
            return reading.open(new DataSpec(Uri.fromFile(cached), dataSpec.absoluteStreamPosition, dataSpec.length, key));
        }
        missReason = cache.getCachedLength(key) > 0 ? MISS_PARTIAL : MISS_NOT_CACHED;
        reading = upstream;
        total = upstream.open(dataSpec);
        // Only a read starting at offset zero is written to the cache; ExoPlayer also caches spans
        // that start elsewhere.
        if (dataSpec.absoluteStreamPosition == 0) {
            try {
                entry = cache.startFile(key);
                out = new FileOutputStream(entry);
            } catch (IOException e) {
                entry = null;
                if (listener != null) listener.onCacheError(dataSpec.uri, e);
            }
        }
        return total;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = reading.read(buffer, offset, length);
        if (n == C.RESULT_END_OF_INPUT) {
            ended = true;
            return n;
        }
        read += n;
        if (out != null) {
            try {
                out.write(buffer, offset, n);
            } catch (IOException e) {
                dropEntry();
                if (listener != null) listener.onCacheError(spec.uri, e);
            }
        }
        return n;
    }

    @Override public Uri getUri() { return spec == null ? null : spec.uri; }

    @Override
    public void close() throws IOException {
        if (reading == null) return;
        reading.close();
        reading = null;
        if (out != null) {
            out.close();
            out = null;
            boolean complete = ended && (spec.length == C.LENGTH_UNSET ? total == C.LENGTH_UNSET || read == total : read < spec.length);
            cache.commitFile(key, entry, complete);
            entry = null;
        }
        if (listener != null) {
            if (hit) listener.onCacheHit(spec.uri, read);
            else listener.onCacheMiss(spec.uri, read, missReason);
        }
    }

    private void dropEntry() {
        try { out.close(); } catch (IOException ignored) { }
        entry.delete();
        out = null;
        entry = null;
    }
}
