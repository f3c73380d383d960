/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileDataSourceFactory implements DataSource.Factory {
    @Override public DataSource createDataSource() { return new FileDataSource(); }

    /** Reads a local file (file: URI or a path). */
    public static final class FileDataSource implements DataSource {
        private RandomAccessFile file;
        private Uri uri;
        private long left;

        @Override
        public long open(DataSpec spec) throws IOException {
            uri = spec.uri;
            file = new RandomAccessFile(spec.uri.getPath(), "r");
            file.seek(spec.absoluteStreamPosition);
            // A start past the end leaves a negative count, so reads end at once; the library
            // throws EOFException there.
            long rest = file.length() - spec.absoluteStreamPosition;
            left = spec.length == C.LENGTH_UNSET ? rest : Math.min(rest, spec.length);
            return left;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (left <= 0) return C.RESULT_END_OF_INPUT;
            int n = file.read(buffer, offset, (int) Math.min(length, left));
            if (n < 0) return C.RESULT_END_OF_INPUT;
            left -= n;
            return n;
        }

        @Override public Uri getUri() { return uri; }

        @Override
        public void close() throws IOException {
            if (file != null) file.close();
            file = null;
        }
    }
}
