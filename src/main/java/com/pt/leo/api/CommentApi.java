/*
 * Retrofit service for comment endpoints where the caller passes the URL on every call, so one
 * interface can serve any comment path. Each call returns a Single that wraps a BaseResult holding
 * either a DataList page of comments or a single Comment. The GET variants send the map as a query
 * string and the POST variants send it as form-encoded fields.
 */
package com.pt.leo.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataList;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CommentApi {
    @GET
    Single<BaseResult<DataList<Comment>>> getListItem(
            @Url String url,
            @QueryMap Map<String, String> params
    );

    @POST
    @FormUrlEncoded
    Single<BaseResult<DataList<Comment>>> postListItem(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    @POST
    @FormUrlEncoded
    Single<BaseResult<Comment>> postSingleItem(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    @GET
    Single<BaseResult<Comment>> getSingleItem(
            @Url String url,
            @QueryMap Map<String, String> params
    );
}
