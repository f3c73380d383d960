/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.Arrays;

/** Deletes the least recently used entries while the cache holds more than maxBytes. */
public final class LeastRecentlyUsedCacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) { this.maxBytes = maxBytes; }

    void evict(File dir) {
        File[] files = dir.listFiles((d, n) -> !n.endsWith(".tmp"));
        if (files == null) return;
        // Oldest write first; ExoPlayer orders by last access.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long total = 0;
        for (File f : files) total += f.length();
        for (int i = 0; total > maxBytes && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
