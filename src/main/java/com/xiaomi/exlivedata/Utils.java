package com.xiaomi.exlivedata;

import androidx.arch.core.executor.ArchTaskExecutor;

public class Utils {

    /** runs the task now when on the main thread, else posts it there */
    public static void runOrPostInMainThread(Runnable task) {
        if (ArchTaskExecutor.getInstance().isMainThread()) {
            task.run();
        } else {
            ArchTaskExecutor.getInstance().postToMainThread(task);
        }
    }
}
