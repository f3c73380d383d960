/*
 * Sends reports to the server as POSTs through the inherited request call. Each one carries a
 * single id under a key that depends on the path and, when given, a reason, and returns the parsed
 * BaseResult as a Single.
 */
package app.report;

import app.api.ApiRequest;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** Reports content or users to the server. */
public class ReportApi extends ApiRequest {
    public static final String PATH_REPORT_CONTENT = "/report/content";

    /**
     * Passes reason -1, so the content report carries no reason parameter.
     */
    public Single<BaseResult> request(String contentId) {
        return report(PATH_REPORT_CONTENT, "contentId", contentId, -1);
    }

    /** Reports a content item for a reason (1-based index of the reasons the user picks from). */
    public Single<BaseResult> reportItem(String contentId, int reason) {
        return report("/report/item", "contentId", contentId, reason);
    }

    public Single<BaseResult> reportUser(String userId, int reason) {
        return report("/report/user", "destUserId", userId, reason);
    }

    private Single<BaseResult> report(String path, String key, String id, int reason) {
        Map<String, String> params = new HashMap<>();
        params.put(key, id);
        // Only a reason of zero or more is sent; a negative value leaves the parameter out.
        if (reason >= 0) params.put("reason", String.valueOf(reason));
        return request("POST", path, params, new ResponseBodyMapper<BaseResult>() {
            @Override
            public TypeReference<BaseResult> getTypeReference() {
                return new TypeReference<BaseResult>() {
                };
            }
        });
    }
}
