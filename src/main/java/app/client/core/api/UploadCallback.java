package app.client.core.api;

/** What an upload reports: bytes sent, failure, success. */
public interface UploadCallback {
    void onProgress(long finishedSize, long totalSize);

    void onSuccess();

    default void onError(Throwable e, String msg) {
        onFailure(e, msg);
    }

    default void onFailure(Throwable e, String msg) {
    }
}
