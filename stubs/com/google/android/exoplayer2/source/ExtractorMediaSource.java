/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** Media read from a URI through a data source; the stand-in player reads it whole. */
public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory factory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory factory) { this.uri = uri; this.factory = factory; }

    @Override public Uri getUri() { return uri; }
    @Override public DataSource.Factory getDataSourceFactory() { return factory; }

    public static final class Factory {
        private final DataSource.Factory factory;
        public Factory(DataSource.Factory factory) { this.factory = factory; }
        public ExtractorMediaSource createMediaSource(Uri uri) { return new ExtractorMediaSource(uri, factory); }
    }
}
