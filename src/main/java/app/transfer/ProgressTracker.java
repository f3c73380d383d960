/*
 * Accumulates bytes written toward a known total in an atomic counter and reports progress to a
 * listener, which must be non-null before advance is called.
 */
package app.transfer;

import app.listener.ProgressListener;
import app.util.Logger;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class ProgressTracker {

    public ProgressListener listener;

    public long total;

    public AtomicLong written;

    public ProgressTracker(long total, ProgressListener listener) {
        this.listener = listener;
        this.total = total;
        this.written = new AtomicLong();
    }

    /**
     * Subtracts the amount without notifying the listener.
     */
    public void rollback(long offset) {
        written.addAndGet(-offset);
    }

    /**
     * Reports are capped at total: with total 100 and 90 written, advance(20) logs a warning and
     * reports (100, 100).
     */
    public void advance(long delta) {
        written.addAndGet(delta);
        if (written.get() <= total) {
            this.listener.onProgress(written.get(), total);
        } else {
            //写入字节超过文件总大小时，按总大小回调
            Logger.warn(String.format(Locale.CHINA,
                    "written (%d) greater than total (%d)", written.get(), total));
            this.listener.onProgress(total, total);
        }
    }

}
