/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;

/** The stand-in's cache: one file a key, holding the media's first bytes or all of it. */
public interface Cache {
    /** Bytes held for the key from its start. */
    long getCachedLength(String key);
    boolean isFullyCached(String key);
    /** A file to write the key's bytes into; commit() makes it the key's entry. */
    File startFile(String key) throws IOException;
    void commitFile(String key, File file, boolean complete);
}
