/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {
    class HttpDataSourceException extends IOException {
        public final DataSpec dataSpec;
        public HttpDataSourceException(String message, DataSpec dataSpec) { super(message); this.dataSpec = dataSpec; }
        public HttpDataSourceException(IOException cause, DataSpec dataSpec) { super(cause); this.dataSpec = dataSpec; }
    }
}
