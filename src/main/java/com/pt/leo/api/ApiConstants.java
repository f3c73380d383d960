package com.pt.leo.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * The API server. Its base URL is a setting: the system property {@code leo.api.url} (the start
 * command and the tests point it at the local API stand-in), else the host the app was built for.
 */
public class ApiConstants {
    public static final String URL_PROPERTY = "leo.api.url";
    public static String URL = System.getProperty(URL_PROPERTY, "http://monitor.example");

    private static Retrofit retrofit;
    private static String retrofitUrl;

    public static synchronized <T> T createRetrofitService(Class<T> service) {
        if (retrofit == null || !URL.equals(retrofitUrl)) {
            retrofitUrl = URL;
            retrofit = new Retrofit.Builder().baseUrl(URL)
                    .client(HttpClient.createSelfOkHttpClient(true))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JacksonConverterFactory.create(app.util.JsonUtils.MAPPER))
                    .build();
        }
        return retrofit.create(service);
    }
}
