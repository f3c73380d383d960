package com.pt.leo.api;

import com.fasterxml.jackson.core.type.TypeReference;

import app.util.JsonUtils;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * maps a response body to the model that {@link #getTypeReference()} names (a model's
 * {@code createResponseBodyMapper()}); {@link BaseRequest} applies it to the requests it makes
 */
public abstract class ResponseBodyMapper<T> implements Function<ResponseBody, T> {

    public abstract TypeReference<T> getTypeReference();

    @Override
    public T apply(ResponseBody body) throws Exception {
        // The body is read whole into a string and closed in the finally, so it is released even
        // when parsing throws.
        try {
            return JsonUtils.fromJson(body.string(), getTypeReference());
        } finally {
            body.close();
        }
    }
}
