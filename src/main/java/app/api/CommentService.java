package app.api;

import com.pt.leo.api.model.BaseResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The comment actions of the API server: add, reply, delete, like. */
public interface CommentService {
    /**
     * One endpoint serves every action: the url picks the action, and params go as form fields.
     */
    @POST
    @FormUrlEncoded
    Single<BaseResult> post(@Url String url, @FieldMap Map<String, String> params);
}
