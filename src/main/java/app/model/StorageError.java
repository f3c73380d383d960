/*
 * Describes a storage failure with a code, a message, and file and bucket names. It is built from
 * an already parsed JSONObject and rendered back to JSON by toString.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageError {

    public static final String UNKNOWN = "unknown";
    public int code;
    /**
     * String fields start as "unknown", so a directly constructed instance has no null names,
     * while its code starts at 0.
     */
    public String bucketName = UNKNOWN;
    public String fileName = UNKNOWN;
    public String originalFileName = UNKNOWN;
    public String message = UNKNOWN;

    /**
     * The argument must be non-null. Absent keys fall back to "unknown" and an absent code to -1,
     * which tells a parsed error without a code apart from a freshly constructed one whose code is
     * 0.
     */
    public static StorageError fromJson(JSONObject jsonObject) {
        StorageError storageError = new StorageError();
        storageError.code = jsonObject.optInt("code", -1);
        storageError.message = jsonObject.optString("message", UNKNOWN);
        storageError.fileName = jsonObject.optString("fileName", UNKNOWN);
        storageError.bucketName = jsonObject.optString("bucketName", UNKNOWN);
        // The input key is originFileName, while toString writes originalFileName, so the output
        // uses a different key than the one it was parsed from.
        storageError.originalFileName = jsonObject.optString("originFileName", UNKNOWN);
        return storageError;
    }


    public String getBucketName() {
        return bucketName;
    }

    public int getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }


    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", this.code);
            jsonObject.putOpt("message", this.message);
            jsonObject.putOpt("originalFileName", this.originalFileName);
            jsonObject.putOpt("fileName", this.fileName);
            jsonObject.putOpt("bucketName", this.bucketName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
