/*
 * A contract for a preloading video player: it sets a surface and a source URL, prepares the
 * player with an ExoPlayer cache and data source factory, controls playback and checks the cache.
 */
package app.preload;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

public interface VideoPlayer extends PreloadStateCodes {

    void setMedia(Object surface);

    void selectSource(String url);

    void prepare(Cache source, DataSource.Factory listener);

    void pause();

    void resume();

    void release();

    void putExtra(String key, Object extra);

    boolean hasCache(String key);
}
