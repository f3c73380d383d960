/*
 * Rewrites OkHttp requests bound for the API host so their parameters travel as one JSON string
 * named "data". For GET, the query parameters are collected and the URL is rebuilt with that
 * single parameter. For form POSTs, the form fields are replaced by one field. createRequestJson
 * wraps the parameters beside a header object of token, device and app version values, while
 * requests to other hosts, other methods or non-form POST bodies pass through unchanged.
 */
package com.pt.leo.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import app.feed.vertical.VideoAbConfig;
import app.repository.account.UserManager;
import app.util.JsonUtils;
import com.pt.leo.App;
import com.pt.leo.util.DeviceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiParamsInterceptor implements Interceptor {

    private static final String TAG = "ApiParamsInterceptor";
    private String mTheme;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl url = originalRequest.url();
        // Only the host is compared, so a different scheme or port on the API host is still
        // rewritten.
        if (!TextUtils.equals(url.host(), Uri.parse(ApiConstants.URL).getHost())) {
            return chain.proceed(originalRequest);
        }
        Request.Builder builder = originalRequest.newBuilder();
        String method = originalRequest.method();
        if ("GET".equals(method)) {
            // Keys are unique here, so repeated query names keep only the last value: ?id=1&id=2
            // sends id "2".
            Map<String, String> params = new HashMap<>();
            for (int i = 0, size = url.querySize(); i < size; ++i) {
                params.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
            // A fresh builder copies only scheme, host, port and path, so the original query is
            // dropped and replaced by "data".
            HttpUrl.Builder urlBuilder = new HttpUrl.Builder().scheme(url.scheme()).host(url.host()).port(url.port());
            int pathSize = url.pathSize();
            if (pathSize > 0) {
                List<String> pathSegments = url.pathSegments();
                for (int i = 0; i < pathSize; ++i) {
                    urlBuilder.addPathSegment(pathSegments.get(i));
                }
            }
            urlBuilder.addQueryParameter("data", createRequestJson(params));
            HttpUrl newUrl = urlBuilder.build();
            // The original builder keeps the request headers and tag.
            return chain.proceed(builder.method(method, originalRequest.body()).url(newUrl).build());
        } else if ("POST".equals(method) && originalRequest.body() instanceof FormBody) {
            FormBody body = (FormBody) originalRequest.body();
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            Map<String, String> params = new HashMap<>();
            // Like the GET branch, duplicate form names collapse to their last value.
            for (int i = 0, size = body.size(); i < size; ++i) {
                params.put(body.name(i), body.value(i));
            }
            formBodyBuilder.add("data", createRequestJson(params));
            // post() swaps the body for the single-field form while leaving headers in place.
            return chain.proceed(originalRequest.newBuilder().post(formBodyBuilder.build()).build());
        }
        return chain.proceed(originalRequest);
    }

    private static String createRequestJson(Map<String, String> params) {
        ObjectNode node = JsonNodeFactory.instance.objectNode();
        ObjectNode headerNode = JsonNodeFactory.instance.objectNode();
        Context context = App.getContext();
        String token = UserManager.getInstance().getUserToken();
        // A null or empty token is sent as "" so the key is always present.
        headerNode.put("token", TextUtils.isEmpty(token) ? "" : token);
        headerNode.put("deviceId", DeviceUtil.getUtdid(context));
        headerNode.put("apkVersion", DeviceUtil.getApkInfo(context).versionName);
        // The version code is a fixed number, unlike versionName, which is read from the package
        // info.
        headerNode.put("apkVersionCode", 20300);
        headerNode.put("apkChannel", "xiaomi");
        headerNode.put("theme", VideoAbConfig.getInstance().getVideoConfig());
        node.set("header", headerNode);
        ObjectNode dataNode = JsonNodeFactory.instance.objectNode();
        if (null != params && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Null or empty values become "" rather than being omitted.
                if (TextUtils.isEmpty(value)) {
                    dataNode.put(key, "");
                } else {
                    try {
                        // Values shaped like a JSON object or array are embedded as parsed trees,
                        // so "[1,2]" arrives as an array, not a string.
                        if (value.startsWith("{") && value.endsWith("}")
                                || value.startsWith("[") && value.endsWith("]")) {
                            dataNode.set(key, JsonUtils.readTree(value));
                        } else {
                            dataNode.put(key, value);
                        }
                    } catch (IOException e) {
                        // On a parse failure the raw text is kept as a plain string value.
                        Log.e(TAG, "createRequestJson error", e);
                        dataNode.put(key, value);
                    }
                }
            }
        }
        node.set("data", dataNode);
        // Produces compact JSON of the form {"header":{...},"data":{...}}.
        return node.toString();
    }
}
