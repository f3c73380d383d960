/*
 * Requests the latest app version with a GET to a fixed path and maps the body into UpdateData.
 */
package app.api.request;

import app.api.ApiRequest;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.UpdateData;

import io.reactivex.Single;

public class UpdateVersionRequest extends ApiRequest {
    public Single<BaseResult<UpdateData>> fetchLatestVersion() {
        return request("GET", "/version/getLatestNewVersion", null, UpdateData.createResponseBodyMapper());
    }
}
