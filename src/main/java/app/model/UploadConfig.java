/*
 * Bundles the settings one upload needs: destination key and bucket, an auth token, a region and
 * an UploadMode.
 */
package app.model;

public class UploadConfig {
    public String key;
    public String bucket;
    public String token;
    public String region;
    public UploadMode mode;

    public UploadConfig() {
        // Mode defaults to MODE1, so getMode is non-null unless setMode is given null; the string
        // fields stay null until they are set.
        mode = UploadMode.MODE1;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public UploadMode getMode() {
        return mode;
    }

    public String getRegion() {
        return region;
    }

    public String getKey() {
        return key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setMode(UploadMode mode) {
        this.mode = mode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
