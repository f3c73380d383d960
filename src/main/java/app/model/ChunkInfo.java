/*
 * Carries the server's reply for one uploaded chunk, filled from JSON by parseInto and rendered
 * back to JSON by toString.
 */
package app.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.pt.leo.api.model.BaseResult;

/**
 * 块上传的返回信息
 */
public class ChunkInfo extends BaseResult {

    public long offset;

    public String context;

    public long crc32;

    /**
     * 上传的文件块Hash
     */
    public String checksum;

    /**
     * Writes into the given object, and an empty or null string leaves it untouched. A missing ctx
     * falls back to "0" and a missing crc32 to 0, and either one triggers the exception below, so
     * a crc32 that really equals 0 is also rejected.
     */
    public static void parseInto(ChunkInfo chunkInfo, String jsonString) throws JSONException {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = new JSONObject(jsonString);

            chunkInfo.offset = jsonObject.optLong("offset", 0);
            chunkInfo.context = jsonObject.optString("ctx", "0");
            chunkInfo.crc32 = jsonObject.optLong("crc32", 0);
            chunkInfo.checksum = jsonObject.optString("checksum", "0");

            //解析失败
            if (chunkInfo.crc32 == 0 || "0".equals(chunkInfo.context)) {
                throw new JSONException("crc32 or context not found: " + jsonString);
            }

        }

    }

    @Override
    public String toString() {
        // The keys written here are context and md5, not the ctx and checksum that parseInto
        // reads.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("offset", this.offset);
            jsonObject.putOpt("context", this.context);
            jsonObject.putOpt("crc32", this.crc32);
            jsonObject.putOpt("md5", this.checksum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
