package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Calls whose answer is a plain {code, desc} result. */
public interface BaseResultApi {
    @FormUrlEncoded
    @POST
    Single<BaseResult> postSingleItem(@Url String url, @FieldMap Map<String, String> params);
}
