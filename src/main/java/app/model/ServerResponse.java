/*
 * Parses the server's final upload reply, a code plus message, hash and key. fromJson parses into
 * a new object and parseInto into an existing one. The two parse paths are otherwise identical.
 */
package app.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.pt.leo.api.model.BaseResult;

/**
 * 服务的上传返回
 */
public class ServerResponse extends BaseResult {

    public String message;
    public String hash;
    public String key;

    public static ServerResponse fromJson(String jsonString) {
        ServerResponse serverResponse = new ServerResponse();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Only keys present in the JSON are copied, so fields missing from the reply keep
                // their previous or default values.
                if (jsonObject.has("code")) {
                    serverResponse.setCode(jsonObject.optInt("code", 0));
                }
                if (jsonObject.has("message")) {
                    serverResponse.message = jsonObject.optString("message", "");
                }
                if (jsonObject.has("hash")) {
                    serverResponse.hash = jsonObject.optString("hash", "");
                }
                if (jsonObject.has("key")) {
                    serverResponse.key = jsonObject.optString("key", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return serverResponse;
    }

    /**
     * Overwrites only what the reply contains. Parsing {"hash":"abc"} into an object whose code is
     * 200 leaves the code at 200 and replaces only hash. Empty input and malformed JSON both leave
     * the object unchanged.
     */
    public static void parseInto(ServerResponse response, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("code")) {
                    response.setCode(jsonObject.optInt("code", 0));
                }
                if (jsonObject.has("message")) {
                    response.message = jsonObject.optString("message", "");
                }
                if (jsonObject.has("hash")) {
                    response.hash = jsonObject.optString("hash", "");
                }
                if (jsonObject.has("key")) {
                    response.key = jsonObject.optString("key", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
