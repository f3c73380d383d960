package com.pt.leo.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Thread helpers: the main-thread check and the app's small pool for background work. */
public class AndroidUtils {
    private static final ExecutorService THREAD_POOL = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() / 2));

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static ExecutorService getThreadPool() {
        return THREAD_POOL;
    }
}
