/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** HTTP(S) media through OkHttp, with a Range header for a part; transfers are reported to the meter. */
public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final OkHttpClient client;
    private final String userAgent;
    private final BandwidthMeter listener;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent, BandwidthMeter listener) {
        this.client = client; this.userAgent = userAgent; this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new HttpDataSource() {
            private Response response;
            private InputStream in;
            private Uri uri;
            private long bytes, start;

            @Override
            public long open(DataSpec spec) throws IOException {
                uri = spec.uri;
                Request.Builder b = new Request.Builder().url(spec.uri.toString()).header("User-Agent", userAgent);
                if (spec.absoluteStreamPosition != 0 || spec.length != C.LENGTH_UNSET) {
                    b.header("Range", "bytes=" + spec.absoluteStreamPosition + "-"
                            + (spec.length == C.LENGTH_UNSET ? "" : String.valueOf(spec.absoluteStreamPosition + spec.length - 1)));
                }
                start = SystemClock.elapsedRealtime();
                try {
                    response = client.newCall(b.build()).execute();
                } catch (IOException e) {
                    throw new HttpDataSourceException(e, spec);
                }
                // An unsuccessful reply is thrown as a plain HttpDataSourceException, with the
                // code only in its message; the library throws InvalidResponseCodeException, which
                // carries the code and headers.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new HttpDataSourceException("Response code: " + response.code(), spec);
                }
                in = response.body().byteStream();
                long len = response.body().contentLength();
                if (response.code() == 200 && spec.absoluteStreamPosition > 0) in.skip(spec.absoluteStreamPosition);
                return len < 0 ? C.LENGTH_UNSET : spec.length == C.LENGTH_UNSET ? len : Math.min(len, spec.length);
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int n;
                try {
                    n = in.read(buffer, offset, length);
                } catch (IOException e) {
                    throw new HttpDataSourceException(e, new DataSpec(uri));
                }
                if (n < 0) return C.RESULT_END_OF_INPUT;
                bytes += n;
                return n;
            }

            @Override public Uri getUri() { return uri; }

            @Override
            public void close() {
                if (response != null) response.close();
                response = null;
                // The meter hears of a transfer only once, at close, and only if it is a
                // DefaultBandwidthMeter; the library reports the start, the bytes and the end of
                // every transfer to any transfer listener.
                if (listener instanceof DefaultBandwidthMeter) ((DefaultBandwidthMeter) listener).onTransferEnd(bytes, SystemClock.elapsedRealtime() - start);
                bytes = 0;
            }
        };
    }
}
