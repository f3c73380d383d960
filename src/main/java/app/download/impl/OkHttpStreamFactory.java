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
import k.c0;
import k.e0;
import k.f0;
import k.z;

public class OkHttpStreamFactory implements HttpStreamFactory {

    @Override
    public HttpStream openStream(int taskId, String url, List<HttpHeader> headers) throws IOException {
        final z client = DownloadFacade.getHttpClient();
        if (client == null) {
            throw new IOException("can't get httpClient");
        }
        c0.a_2 requestBuilder = new c0.a_2().q(url);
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
        final f0 body = response.a();
        if (body == null) {
            return null;
        }

        InputStream i = body.a();
        String contentEncodeType = response.m("Content-Encoding");
        boolean isContentGzipEncode = false;
        if (contentEncodeType != null && "gzip".equalsIgnoreCase(contentEncodeType) && !(i instanceof GZIPInputStream)) {
            isContentGzipEncode = true;
        }
        final InputStream input;
        if (isContentGzipEncode) {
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

            @Override
            public void release() {
                try {
                    if (body != null) {
                        body.close();
                    }
                    if (call != null && !call.U()) {
                        call.cancel();
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
