package app.report;

import app.api.ApiRequest;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** Reports a content item to the server. */
public class ReportApi extends ApiRequest {
    public static final String PATH_REPORT_CONTENT = "/report/content";

    public Single<BaseResult> request(String contentId) {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", contentId);
        return request("POST", PATH_REPORT_CONTENT, params, new ResponseBodyMapper<BaseResult>() {
            @Override
            public TypeReference<BaseResult> getTypeReference() {
                return new TypeReference<BaseResult>() {
                };
            }
        });
    }
}
