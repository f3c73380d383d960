/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

/** Local files through a file source, everything else through the given (network) factory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, BandwidthMeter listener, DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private DataSource delegate;

            @Override
            public long open(DataSpec spec) throws IOException {
                String scheme = spec.uri.getScheme();
                // Only file and scheme-less URIs are read locally; the library also reads asset,
                // content and raw resource URIs itself, which here go to the base factory.
                delegate = scheme == null || "file".equals(scheme)
                        ? new FileDataSourceFactory().createDataSource() : baseFactory.createDataSource();
                return delegate.open(spec);
            }

            @Override public int read(byte[] b, int off, int len) throws IOException { return delegate.read(b, off, len); }
            @Override public Uri getUri() { return delegate == null ? null : delegate.getUri(); }

            @Override
            public void close() throws IOException {
                if (delegate != null) delegate.close();
            }
        };
    }
}
