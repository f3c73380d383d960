/*
 * Performs a synchronous GET through the facade's shared OkHttp client and returns the response as
 * a stream object giving the body, headers and status code. A gzip-encoded body is wrapped for
 * decompression, and release closes the body and cancels the call, so callers should release each
 * stream when done.
 */
package app.download.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import app.download.core.DownloadFacade;
import app.download.model.HttpHeader;
import app.download.network.HttpStream;
import app.download.network.HttpStreamFactory;
import app.download.utils.DownloadUtils;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

public class OkHttpStreamFactory implements HttpStreamFactory {

    @Override
    public HttpStream openStream(int taskId, String url, List<HttpHeader> headers) throws IOException {
        final OkHttpClient client = DownloadFacade.getHttpClient();
        if (client == null) {
            throw new IOException("can't get httpClient");
        }
        // The builder defaults to GET, so the full body is fetched, unlike the HEAD used for
        // connections.
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                requestBuilder.addHeader(header.getName(), DownloadUtils.sanitizeHeaderValue(header.getValue()));
            }
        }
        final okhttp3.Call call = client.newCall(requestBuilder.build());
        final Response response = call.execute();
        if (response == null) {
            throw new IOException("can't get response");
        }
        final ResponseBody body = response.body();
        // A response with no body yields null rather than a stream, so callers must check for it.
        if (body == null) {
            return null;
        }

        InputStream i = body.byteStream();
        String contentEncodeType = response.header("Content-Encoding");
        boolean isContentGzipEncode = false;
        // For example a Content-Encoding of "GZIP" matches case-insensitively and the stream is
        // wrapped, while a stream that is already a GZIPInputStream is left as is to avoid
        // decompressing twice.
        if (contentEncodeType != null && "gzip".equalsIgnoreCase(contentEncodeType) && !(i instanceof GZIPInputStream)) {
            isContentGzipEncode = true;
        }
        final InputStream input;
        if (isContentGzipEncode) {
            // The GZIPInputStream constructor reads the gzip header right away, so a body that is
            // not gzip fails here with an IOException.
            input = new GZIPInputStream(i);
        } else {
            input = i;
        }

        return new HttpStream() {
            @Override
            public InputStream getInputStream() throws IOException {
                return input;
            }

            @Override
            public String getResponseHeaderField(String name) {
                return response.header(name);
            }

            @Override
            public int getResponseCode() throws IOException {
                return response.code();
            }

            @Override
            public void cancel() {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }

            @Override
            public void release() {
                // Errors while closing or canceling are swallowed so release never throws.
                try {
                    if (body != null) {
                        body.close();
                    }
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
