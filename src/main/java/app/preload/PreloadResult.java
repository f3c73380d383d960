/*
 * Holds the preload status of one URL, an optional tag, and a log that records each status the URL
 * has passed through.
 */
package app.preload;

public class PreloadResult {

    public String tag;
    public int status;
    public String log;
    public String url;

    public PreloadResult(String url, int status) {
        this.url = url;
        this.status = status;
        this.log = String.valueOf(status);
    }

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getLog() {
        return log;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void updateStatus(int status) {
        this.status = status;
        // Statuses are appended with no separator: built with 1 and then updated to 7, the log
        // reads "17".
        this.log += String.valueOf(status);
    }
}
