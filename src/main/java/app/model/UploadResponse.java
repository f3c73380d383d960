/*
 * Holds the result of an upload, namely key, size, hash, status code, file name and timestamp,
 * exposed through plain getters and setters.
 */
package app.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResponse {
    public String key;
    public long size;
    public String hash;
    public int code;
    public String fileName;
    public long timestamp;

    /**
     * A JSONException from malformed text is printed rather than thrown, and a new instance is
     * returned either way.
     */
    public static UploadResponse fromJson(String json) {
        UploadResponse uploadResponse = new UploadResponse();
        try {
            JSONObject jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uploadResponse;
    }


    public UploadResponse() {
    }


    public String getKey() {
        return key;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCode() {
        return this.code;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
