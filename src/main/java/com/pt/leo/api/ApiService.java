package com.pt.leo.api;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Raw API calls: the body of a GET or form POST to a path of {@link ApiConstants#URL}. */
public interface ApiService {
    @GET
    Single<ResponseBody> requestGet(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Single<ResponseBody> requestPost(@Url String url, @FieldMap Map<String, String> params);
}
