/*
 * Each VideoPlayer call below returns at once and ignores its arguments, so the cache and upstream
 * factory are never used and callers need no separate path when preloading is off.
 */
package app.preload;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * 预加载关闭时使用的空实现
 */
public class NoopPreloadCenter implements VideoPlayer{

    @Override
    public void setMedia(Object tag) {

    }

    @Override
    public void prepare(Cache cache, DataSource.Factory upstreamFactory) {

    }

    @Override
    public boolean hasCache(String mediaSource) {
        // Always false, so callers treat every media source as uncached.
        return false;
    }

    @Override
    public void release() {

    }

    @Nullable
    @Override
    public PreloadResult getState(String url) {
        // Always null, as the @Nullable contract allows; callers must handle a missing state.
        return null;
    }

    @Override
    public void selectSource(String mediaSource) {

    }

    @Override
    public void putExtra(String mediaSource, Object tag) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
