/*
 * Describes a stored file's metadata along with the status code and message that came with it.
 * fromJson builds it from a JSON reply and toString turns it back into JSON.
 */
package app.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfo {
    public String message;
    public int code;
    public String mimeType;
    public String fileName;
    public long fileSize;
    public long createDate;
    public String hash;
    /**
     * Neither fromJson nor toString touches this flag.
     */
    public boolean finished;

    /**
     * Always returns a non-null object. An empty or null string yields one with Java defaults
     * (null strings, zeros), and malformed JSON is printed and yields the same, since only the
     * parse itself can throw and it runs before any field is set.
     */
    public static FileInfo fromJson(String jsonString) {
        FileInfo fileInfo = new FileInfo();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                // Each absent key gets a fallback, so {"code":200} yields code 200, mimeType
                // "unknown", fileName "fileName", fileSize 0, hash "-1", and createDate set to the
                // current time in milliseconds.
                fileInfo.setCode(jsonObject.optInt("code", 500));
                fileInfo.setMessage(jsonObject.optString("message", "服务器内部错误"));
                fileInfo.setMimeType(jsonObject.optString("mimeType", "unknown"));
                // The JSON key is name, not fileName, which matches what toString writes.
                fileInfo.setFileName(jsonObject.optString("name", "fileName"));
                fileInfo.setFileSize(jsonObject.optLong("fileSize", 0));
                fileInfo.setCreateDate(jsonObject.optLong("createDate", System.currentTimeMillis()));
                fileInfo.setHash(jsonObject.optString("hash", "-1"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return fileInfo;
    }




    public FileInfo() {
    }

    public int getCode() {
        return code;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getHash() {
        return hash;
    }

    public String getMessage() {
        return message;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    @Override
    public String toString() {
        // putOpt skips null values, so fields left null by an empty input are omitted from the
        // output.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", this.code);
            jsonObject.putOpt("message", this.message);
            jsonObject.putOpt("mimeType", this.mimeType);
            jsonObject.putOpt("name", this.fileName);
            jsonObject.putOpt("fileSize", this.fileSize);
            jsonObject.putOpt("createDate", this.createDate);
            jsonObject.putOpt("hash", this.hash);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
