package app.download.impl;

import java.io.IOException;
import java.util.List;

import app.download.core.DownloadFacade;
import app.download.model.HttpHeader;
import app.download.network.HttpConnection;
import app.download.network.HttpConnectionFactory;
import app.download.utils.DownloadUtils;
import k.c0;
import k.e0;
import k.z;

public class OkHttpConnectionFactory implements HttpConnectionFactory {
    @Override
    public HttpConnection openConnection(final String url, List<HttpHeader> headers) throws IOException {
        final z client;
        client = DownloadFacade.getHttpClient();
        if (client == null) {
            throw new IOException("can't get httpClient");
        }
        c0.a_2 requestBuilder = new c0.a_2().q(url).g();
        if (headers != null && headers.size() > 0) {
            for (HttpHeader header : headers) {
                requestBuilder.a(header.getName(), DownloadUtils.sanitizeHeaderValue(header.getValue()));
            }
        }
        final k.e_2 call = client.a(requestBuilder.b());
        final e0 response = call.execute();
        if (response == null) {
            throw new IOException("can't get response");
        }

        return new HttpConnection() {
            @Override
            public String getResponseHeaderField(String name) {
                return response.m(name);
            }

            @Override
            public int getResponseCode() throws IOException {
                return response.f();
            }

            @Override
            public void cancel() {
                if (call != null && !call.U()) {
                    call.cancel();
                }
            }
        };
    }
}
