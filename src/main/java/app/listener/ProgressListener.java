package app.listener;

/** Hears a transfer's progress: bytes done of the total. */
public interface ProgressListener {
    void onProgress(long current, long total);
}
