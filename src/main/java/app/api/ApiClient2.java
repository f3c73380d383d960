package app.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.notification.general.GeneralNotifyData;

import io.reactivex.Single;

/** Requests of the API server that answer as a {@link Single} (the blocking ones are app.navigation.ApiClient). */
public class ApiClient2 extends ApiRequest {

    /** The general notices the app may post as a notification, newest first. */
    public Single<BaseResult<DataList<GeneralNotifyData>>> getGeneralNotifyList() {
        return requestDataResult(METHOD_GET, "/notify/generalList", null,
                new ResponseBodyMapper<BaseResult<DataList<GeneralNotifyData>>>() {
                    @Override
                    public TypeReference<BaseResult<DataList<GeneralNotifyData>>> getTypeReference() {
                        return new TypeReference<BaseResult<DataList<GeneralNotifyData>>>() {
                        };
                    }
                });
    }
}
