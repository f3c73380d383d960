/*
 * Adds mapping on top of BaseRequest's requestDataInternal. requestRaw yields the raw ResponseBody
 * as a Single, and the typed methods map it with the caller's function.
 */
package app.api;

import com.pt.leo.api.BaseRequest;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Map;

import okhttp3.ResponseBody;

/** A call to the API server (see {@link BaseRequest}) whose body a mapper turns into the result. */
public class ApiRequest extends BaseRequest {

    public Single<ResponseBody> requestRaw(String method, String path, Map<String, String> params) {
        return requestDataInternal(method, path, params);
    }

    public <T> Single<T> request(String method, String path, Map<String, String> params,
                                 Function<ResponseBody, T> mapper) {
        // The mapper runs on the body once the request succeeds, and any exception it throws
        // becomes the Single's error.
        return requestDataInternal(method, path, params).map(mapper);
    }

    public <T> Single<T> requestDataResult(String method, String path, Map<String, String> params,
                                           Function<ResponseBody, T> mapper) {
        return request(method, path, params, mapper);
    }
}
