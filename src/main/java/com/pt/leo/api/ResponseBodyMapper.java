package com.pt.leo.api;

import app.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/** Maps a response body to the type that {@link #createTypeReference()} names (Jackson). */
public abstract class ResponseBodyMapper<T> implements Function<ResponseBody, T> {
    public abstract TypeReference<T> createTypeReference();

    @Override
    public T apply(ResponseBody body) throws Exception {
        try {
            return JsonUtils.MAPPER.readValue(body.charStream(), createTypeReference());
        } finally {
            body.close();
        }
    }
}
