/*
 * Builds a GET request for a parsed URL plus any added query parameters, and runs it on the
 * calling thread through one shared OkHttp client with five-second connect and read timeouts. The
 * result's status is OK only when the response succeeds and has a non-empty body. A disabled
 * request, an unparsable URL or a thrown exception ends as IO_ERROR, and a successful but empty
 * body ends as RESULT_EMPTY_ERROR.
 */
package app.request;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A blocking GET of a config URL with query params; the outcome as a {@link RequestResult}. */
public class HttpRequest {
    private static final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build();
    private final HttpUrl.Builder url;
    /**
     * False until setEnabled(true) is called; while it is false, execute returns IO_ERROR without
     * making any network call.
     */
    private boolean enabled;

    public HttpRequest(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        // An unparsable URL leaves the builder null; addParam then drops every parameter and
        // execute fails with IO_ERROR.
        this.url = parsed == null ? null : parsed.newBuilder();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addParam(String key, String value) {
        if (url != null) url.addQueryParameter(key, value);
    }

    public RequestResult execute() {
        RequestResult result = new RequestResult();
        if (!enabled || url == null) {
            result.status = RequestStatus.IO_ERROR;
            return result;
        }
        // Try-with-resources closes the response and releases its connection, even when reading
        // the body throws.
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            result.data = response.body() == null ? null : response.body().string();
            // The body text is kept even when the status is an error, so a failed response still
            // returns IO_ERROR together with the text the server sent.
            result.status = !response.isSuccessful() ? RequestStatus.IO_ERROR
                    : result.data == null || result.data.isEmpty() ? RequestStatus.RESULT_EMPTY_ERROR : RequestStatus.OK;
        } catch (Exception e) {
            result.status = RequestStatus.IO_ERROR;
        }
        return result;
    }
}
