package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * one background thread for ordered work (ad loading, caching), a small pool for parallel work,
 * and the main thread
 */
public class BackgroundHandler {

    private static Handler handler;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    public static synchronized Handler getHandler() {
        if (handler == null || !handler.getLooper().getThread().isAlive()) { // a new one when its thread has quit
            HandlerThread thread = new HandlerThread("background-handler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static Handler getInstance() {
        return getHandler();
    }

    public static void post(Runnable task) { getHandler().post(task); }
    public static void postTask(Runnable task) { getHandler().post(task); }
    public static void execute(Runnable task) { POOL.execute(task); }
    public static void runAsync(Runnable task) { POOL.execute(task); }
    public static void postTaskAsync(Runnable task) { POOL.execute(task); }
    public static void runOnUiThread(Runnable task) { MAIN.post(task); }
}
