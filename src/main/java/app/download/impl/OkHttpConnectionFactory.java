/*
 * Opens a synchronous HEAD request through the facade's shared OkHttp client and wraps the
 * response as a connection that exposes its status code and headers and can cancel the underlying
 * call.
 */
package app.download.impl;

import java.io.IOException;
import java.util.List;

import app.download.core.DownloadFacade;
import app.download.model.HttpHeader;
import app.download.network.HttpConnection;
import app.download.network.HttpConnectionFactory;
import app.download.utils.DownloadUtils;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

public class OkHttpConnectionFactory implements HttpConnectionFactory {
    @Override
    public HttpConnection openConnection(final String url, List<HttpHeader> headers) throws IOException {
        final OkHttpClient client;
        client = DownloadFacade.getHttpClient();
        // Without a client no request can be made, so this surfaces as an I/O failure.
        if (client == null) {
            throw new IOException("can't get httpClient");
        }
        // HEAD fetches only status and headers, no body, which is all the returned connection
        // exposes.
        Request.Builder requestBuilder = new Request.Builder().url(url).head();
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                // Header values pass through sanitizeHeaderValue first; addHeader appends, so
                // repeated names are all sent.
                requestBuilder.addHeader(header.getName(), DownloadUtils.sanitizeHeaderValue(header.getValue()));
            }
        }
        final okhttp3.Call call = client.newCall(requestBuilder.build());
        final Response response = call.execute();
        if (response == null) {
            throw new IOException("can't get response");
        }

        return new HttpConnection() {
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
                // Skipping an already canceled call makes repeated cancel calls harmless.
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
        };
    }
}
