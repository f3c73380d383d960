/*
 * Sends API calls through a GET or POST service and turns each raw response body into a typed
 * BaseResult with a caller-supplied ResponseBodyMapper, all wrapped in an RxJava Single. Every
 * typed helper passes through requestDataInternal, which picks the HTTP method and normalizes the
 * params; the helpers differ only in the result type they declare. Subclasses build a parameter
 * map and call one helper with a path and a mapper.
 */
package com.pt.leo.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.DataListWithContent;

import io.reactivex.Single;

import java.util.Collections;
import java.util.Map;

import okhttp3.ResponseBody;

public class BaseRequest {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    /**
     * Any method other than exactly "POST", including null, is sent as GET. A null params map
     * becomes an empty immutable map, so callers such as requestMySelfProfile may pass null.
     */
    protected Single<ResponseBody> requestDataInternal(String method, String url,
                                                       Map<String, String> params) {
        if (params == null) {
            params = Collections.emptyMap();
        }
        if (TextUtils.equals(method, METHOD_POST)) {
            return ApiServiceFactory.createService(ApiService.class).requestPost(url, params);
        } else {
            return ApiServiceFactory.createService(ApiService.class).requestGet(url, params);
        }
    }

    protected Single<BaseResult> requestSimpleResult(@NonNull String method, @NonNull String url,
                                                     Map<String, String> params) {
        return requestDataResult(method, url, params, createSimpleResponseBodyMapper());
    }

    private ResponseBodyMapper<BaseResult> createSimpleResponseBodyMapper() {
        // This mapper only supplies the Jackson TypeReference for the plain BaseResult. The empty
        // anonymous subclass is needed because TypeReference carries its type argument through
        // subclassing.
        return new ResponseBodyMapper<BaseResult>() {
            @Override
            public TypeReference<BaseResult> getTypeReference() {
                return new TypeReference<BaseResult>() {
                };
            }
        };
    }

    protected <T extends BaseResult> Single<T> requestDataResult(String method, String url,
                                                                 Map<String, String> params,
                                                                 ResponseBodyMapper<T> mapper) {
        // Mapping is lazy: nothing is sent until the Single is subscribed, and an exception thrown
        // by the mapper arrives as an error on the Single.
        return requestDataInternal(method, url, params).map(mapper);
    }

    protected <T> Single<BaseResult<DataListWithContent<T>>> requestListWithContentResult(
            String method, String url, Map<String, String> params,
            ResponseBodyMapper<BaseResult<DataListWithContent<T>>> mapper) {
        return requestDataInternal(method, url, params).map(mapper);
    }

    protected <T> Single<BaseResult<DataList<T>>> requestListResult(String method, String url,
                                                                    Map<String, String> params,
                                                                    ResponseBodyMapper<BaseResult<DataList<T>>> mapper) {
        return requestDataInternal(method, url, params).map(mapper);
    }
}
