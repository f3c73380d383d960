/*
 * Times each tracked OkHttp call and reports its result under "QA_REQUEST". As an
 * EventListener.Factory, it checks each call's request URI against the inherited filter and hands
 * out either a fresh HttpTimingListener or the no-op EventListener.NONE. The listener records the
 * start time at callStart and the status code at responseHeadersEnd. At callEnd or callFailed it
 * passes both to reportResult, which reports the path, a result code string and the elapsed
 * milliseconds. Calls that fail after being canceled are not reported.
 */
package app.monitor.tracker;

import android.content.Context;
import android.os.SystemClock;

import app.stability.ReportDispatcher;
import app.stability.ReportSink;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

import okhttp3.internal.annotations.EverythingIsNonNull;

public class HttpTimingTracker extends PathFilteredTracker implements EventListener.Factory {

    public static final String KEY_RCODE = "rCode";
    public static final String KEY_FLAG = "flag";
    public static final String KEY_TIME_COST = "timeCost";
    public static final String KEY_ALL_DURATION = "allDuration";
    public static final String KEY_CONNECT = "connect";
    public static final String KEY_DNS = "dns";
    public static final String KEY_HOST = "host";
    public static final String KEY_NET_CODE = "netCode";
    public static final String KEY_NET_CODE_STR = "netCodeStr";
    public static final String KEY_PATH = "path";
    public static final String KEY_REQUEST_DATA_SEND = "requestDataSend";
    public static final String KEY_RESPONSE_ALL_BYTE = "responseAllByte";
    public static final String KEY_RESPONSE_FIRST_BYTE = "responseFirstByte";
    public static final String KEY_HANDSHAKE_TIME = "handshakeTime";
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_EXCEPTION_TAG = "exceptionTag";

    public HttpTimingTracker(ReportDispatcher dispatcher, Set<String> ignorePaths) {
        super(dispatcher, ignorePaths);
    }

    private String getUrlPath(Call call) {
        return call.request().url().encodedPath();
    }

    /**
     * The rCode is the exception's simple class name on failure, for example
     * "SocketTimeoutException", and otherwise the status as text, such as "200". A call that ends
     * without headers reports "0".
     */
    private void reportResult(Call call, IOException ioe,
                              long startTime, int mResponseCode) {
        String path = getUrlPath(call);
        // Uses elapsedRealtime, the same monotonic clock as callStart, so changes to the wall
        // clock do not skew the cost.
        long timeCost = SystemClock.elapsedRealtime() - startTime;
        String rCode = ioe != null ? ioe.getClass().getSimpleName() : String.valueOf(mResponseCode);
        Map<String, Object> map = new HashMap<>();
        // The path is stored under the "flag" key, not under KEY_PATH.
        map.put(KEY_FLAG, path);
        map.put(KEY_RCODE, rCode);
        map.put(KEY_TIME_COST, timeCost);
        report("QA_REQUEST", map);
    }

    @Override
    public EventListener create(@EverythingIsNonNull Call call) {
        URI uri = call.request().url().uri();
        boolean shouldTrack = shouldTrack(uri);
        // A new listener is created per call because the listener keeps per-call mutable fields; a
        // shared instance would mix timings across concurrent calls.
        return shouldTrack ? new HttpTimingListener() : EventListener.NONE;
    }

    /**
     * Non-static so it can call the enclosing tracker's reportResult.
     */
    public class HttpTimingListener extends EventListener {

        public long startTime;
        public int responseCode;

        public HttpTimingListener() {
        }

        @Override
        public void callStart(Call call) {
            super.callStart(call);
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            super.responseHeadersEnd(call, response);
            // Runs for each response received, so after a redirect or retry the last status
            // overwrites earlier ones.
            responseCode = response.code();
        }

        @Override
        public void callEnd(Call call) {
            super.callEnd(call);
            reportResult(call, null, startTime, responseCode);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            super.callFailed(call, ioe);
            // Canceled calls produce no report, although callFailed still reaches the superclass.
            if (call.isCanceled()) {
                return;
            }
            reportResult(call, ioe, startTime, responseCode);
        }
    }

    /**
     * Creates a timing tracker with a null ignore set and reports HttpTimingTracker as the sink
     * type.
     */
    public static class HttpTimingTrackerFactory extends ReportSink.ReportSinkFactory {

        public HttpTimingTrackerFactory(Context mContext) {
            super(mContext);
        }

        @Override
        public ReportSink create(ReportDispatcher dispatcher) {
            return new HttpTimingTracker(dispatcher, null);
        }

        @Override
        public Class<? extends ReportSink> getType() {
            return HttpTimingTracker.class;
        }
    }
}
