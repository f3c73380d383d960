package core.app.base.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * executors of the app: {@link #background()} runs start-up and disk work off the main thread
 */
public class AppExecutors {

    private static final Executor BACKGROUND = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "app-background");
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    });

    public static Executor background() {
        return BACKGROUND;
    }
}
