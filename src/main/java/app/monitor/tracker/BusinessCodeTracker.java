/*
 * Inspects successful OkHttp responses whose body is JSON and reports the body's business "code"
 * field for each such response. The interceptor lets the request proceed first, then runs checks
 * in order: the inherited path filter, success without redirect, media content type on the request
 * or the response, gzip encoding, and a non-null body. If any check fails, the response is
 * returned unchanged. Otherwise the body is buffered and parsed from a copy, and the report goes
 * through the inherited report method. Every path returns the same response object, and exceptions
 * raised while reading or parsing are caught.
 */
package app.monitor.tracker;

import android.content.Context;
import android.text.TextUtils;

import app.stability.ReportDispatcher;
import app.stability.ReportSink;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public class BusinessCodeTracker extends PathFilteredTracker implements Interceptor {

    public static final String KEY_CODE = "code";
    public static final String KEY_PATH = "path";
    public static final String KEY_MSG = "msg";
    public static final String KEY_DURATION = "duration";

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    public BusinessCodeTracker(ReportDispatcher dispatcher, Set<String> ignorePaths) {
        super(dispatcher, ignorePaths);
    }

    /**
     * Looks only at the request's own content-type header; the response's type is checked
     * separately by the caller.
     */
    private boolean isMediaResponse(@NotNull Request request) {
        if (request.headers() == null) {
            return false;
        }
        // 通过Content-Type判断
        return isMediaType(request.header("content-type"));
    }


    /**
     * Uses substring matching, so a value with parameters such as "image/png; q=1" still counts as
     * media, and a null header never does.
     */
    private boolean isMediaType(String contentType) {
        return contentType != null && (contentType.contains("image/") ||
                contentType.contains("video/") ||
                contentType.contains("application/zip"));
    }

    /**
     * Such bodies are skipped because their raw bytes would be compressed and would not read as
     * JSON text.
     */
    private boolean isGzipEncoded(@NotNull Response response) {
        if (response.headers() == null) {
            return false;
        }
        String encoding = response.header("Content-Encoding");
        return "gzip".equalsIgnoreCase(encoding);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Taken before proceeding, so the reported duration covers the network exchange plus
        // buffering and parsing, up to the moment the map is built.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        Response response = chain.proceed(request);
        URI uri = request.url().uri();
        boolean shouldTrack = shouldTrack(uri);
        if (!shouldTrack) {
            return response;
        }
        if (!response.isSuccessful() || response.isRedirect()) {
            return response;
        }
        if (isMediaResponse(request) || isMediaType(response.header("Content-Type"))) {
            return response;
        }
        if (isGzipEncoded(response)) {
            return response;
        }
        if (response.body() == null) {
            return response;
        }
        try {
            ResponseBody responseBody = response.body();
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer so it can be read here without
            // consuming the stream.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // Falls back to UTF-8 when there is no content type or it has no charset. For example,
            // "application/json; charset=ISO-8859-1" decodes as Latin-1.
            Charset charset = UTF_8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF_8);
            }
            // Reads from a clone so the buffered bytes stay in place for whoever consumes the body
            // after this interceptor.
            String content = buffer.clone().readString(charset);
            if (TextUtils.isEmpty(content)) {
                return response;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            JsonNode jsonNode = objectMapper.readTree(content);
            if (jsonNode == null) {
                return response;
            }
            if (jsonNode.has("code")) {
                // Jackson's asInt converts numeric text such as "200" to 200 and yields 0 for
                // non-numeric values.
                int code = jsonNode.get("code").asInt();
                Map<String, Object> map = new HashMap<>();
                map.put(KEY_CODE, code);
                map.put(KEY_PATH, request.url().encodedPath());
                map.put(KEY_DURATION, System.currentTimeMillis() - startTime);
                map.put(KEY_MSG, jsonNode.get("desc").asText());
                report("QA_REQUEST_BUINESS", map);
            }
        } catch (Exception e) {
            // Any failure here is only printed, and the untouched response is still returned
            // below.
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Builds a tracker with a null ignore set and reports this tracker's class as its type.
     */
    public static class BusinessCodeTrackerFactory extends ReportSink.ReportSinkFactory {

        public BusinessCodeTrackerFactory(Context mContext) {
            super(mContext);
        }

        @Override
        public ReportSink create(ReportDispatcher dispatcher) {
            return new BusinessCodeTracker(dispatcher, null);
        }

        @Override
        public Class<? extends ReportSink> getType() {
            return BusinessCodeTracker.class;
        }
    }
}
