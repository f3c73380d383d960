/*
 * Implements Preload with every method empty, so callers can hold a Preload that ignores setup,
 * queue changes, pause and resume.
 */
package com.pt.leo.ui.vertical.preload;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class PreloadCenterStub implements Preload {
    @Override
    public void init(SimpleCache cache, DataSource.Factory factory) {
    }

    @Override
    public void removePreload(String url) {

    }

    @Override
    public void removePreload(Object tag) {

    }

    @Override
    public void addPreload(String url, Object tag) {

    }

    @Override
    public void resetQueue() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
