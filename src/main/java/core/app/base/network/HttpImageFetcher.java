package core.app.base.network;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;

import okhttp3.OkHttpClient;

/** Fresco's network fetcher for images, on the app's OkHttp client. */
public class HttpImageFetcher extends OkHttpNetworkFetcher {
    public HttpImageFetcher(OkHttpClient client) {
        super(client);
    }
}
