/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

/** Entries are files in the cache folder: "<hash>.v" (first bytes) or "<hash>.c" (complete). */
public final class SimpleCache implements Cache {
    private final File dir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }

    private File file(String key, String ext) { return new File(dir, Integer.toHexString(key.hashCode()) + ext); }

    @Override
    public synchronized long getCachedLength(String key) {
        File c = file(key, ".c");
        return c.exists() ? c.length() : file(key, ".v").length();
    }

    @Override public synchronized boolean isFullyCached(String key) { return file(key, ".c").exists(); }

    /** The entry to read from, marked as used now, or null. */
    synchronized File readFile(String key) {
        File c = file(key, ".c");
        if (!c.exists()) return null;
        c.setLastModified(System.currentTimeMillis());
        return c;
    }

    @Override
    public File startFile(String key) throws IOException {
        dir.mkdirs();
        return File.createTempFile("entry", ".tmp", dir);
    }

    @Override
    public synchronized void commitFile(String key, File file, boolean complete) {
        if (!complete && file.length() <= getCachedLength(key)) { file.delete(); return; }
        file(key, ".v").delete();
        file.renameTo(file(key, complete ? ".c" : ".v"));
        evictor.evict(dir);
    }
}
