package app.livedata;

import android.os.Handler;
import android.os.Looper;

/**
 * runs a task on the main thread: at once when called there, else posted to it
 */
public class MainThreadHelper {

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void run(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }
}
