/*
 * Builds OkHttp clients for the app's API calls in three variants, each getting the shared network
 * interceptor and optional debug logging. Two variants derive from the single shared sOkHttpClient
 * through newBuilder, so they share its connection pool and dispatcher. createNewOkHttpClient
 * starts from a fresh builder and shares neither. setNetworkInterceptor must run before a client
 * is built, because the interceptor is read only at build time.
 */
package com.pt.leo.api;

import app.monitor.tracker.BusinessCodeTracker;
import app.monitor.tracker.OneTrackEventTracker;
import app.stability.StabilityReportManager;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;
    private static Interceptor mNetworkInterceptor;

    /**
     * Built once at class load with default settings; newBuilder copies from it without changing
     * it.
     */
    public static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder().build();

    public static void setNetworkInterceptor(Interceptor interceptor) {
        mNetworkInterceptor = interceptor;
    }

    private static void addNetworkInterceptor(OkHttpClient.Builder builder) {
        if (mNetworkInterceptor != null) {
            builder.addNetworkInterceptor(mNetworkInterceptor);
        }
    }

    private static void addLoggingInterceptor(OkHttpClient.Builder builder) {
        // Logging is added only when DEBUG is true; VERBOSE then chooses full bodies over headers
        // only.
        if (DEBUG) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(VERBOSE ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.HEADERS);
            builder.addInterceptor(interceptor);
        }
    }

    /**
     * http stability monitor which client interceptors should add
     * {@link BusinessCodeTracker} or {@link OneTrackEventTracker}
     * default interceptor list:
     * 1.{@link ApiParamsInterceptor}
     * 2.{@link #mNetworkInterceptor}
     * 3.{@link HttpLoggingInterceptor}
     */
    public static OkHttpClient createSelfOkHttpClient(boolean httpStabilityToWhat) {
        OkHttpClient.Builder builder = sOkHttpClient.newBuilder();
        builder.addInterceptor(new ApiParamsInterceptor());
        addNetworkInterceptor(builder);
        addLoggingInterceptor(builder);
        // When true, application interceptors run in the order added: ApiParamsInterceptor, then
        // logging if enabled, then the business-code tracker. The network interceptor runs
        // separately, on the network chain.
        if (httpStabilityToWhat) {
            // the trackers are looked up per call: the client may be built before the stability start
            builder.addInterceptor(chain -> {
                BusinessCodeTracker businessEventPin = StabilityReportManager.getInstance()
                        .getModule(BusinessCodeTracker.class);
                // Without a registered BusinessCodeTracker, the call simply proceeds with its
                // request unchanged.
                return null != businessEventPin ? businessEventPin.intercept(chain) : chain.proceed(chain.request());
            });
            builder.eventListenerFactory(call -> {
                OneTrackEventTracker apiMonitorEventPin = StabilityReportManager.getInstance()
                        .getModule(OneTrackEventTracker.class);
                // One listener is created per call; without a OneTrackEventTracker, the call gets
                // EventListener.NONE.
                return null != apiMonitorEventPin ? apiMonitorEventPin.create(call) : EventListener.NONE;
            });
        }
        return builder.build();
    }

    public static OkHttpClient createDefaultOkHttpClient() {
        final OkHttpClient.Builder builder = sOkHttpClient.newBuilder();
        addNetworkInterceptor(builder);
        addLoggingInterceptor(builder);
        return builder.build();
    }

    public static OkHttpClient createNewOkHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        addNetworkInterceptor(builder);
        addLoggingInterceptor(builder);
        return builder.build();
    }

}
