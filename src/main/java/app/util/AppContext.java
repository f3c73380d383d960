/*
 * Keeps the application in a static field, set by init or, on the first getApplication, by asking
 * the framework's ActivityThread for it through reflection. init also registers lifecycle
 * callbacks that keep a weak reference to the last resumed activity, cleared when that activity is
 * destroyed.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * the application context for code that is handed none (ads, stores); found through the
 * running process at the first call, which also starts tracking the resumed activity
 */
public class AppContext {

    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static synchronized Application getApplication() {
        if (application == null) {
            try {
                // If the reflective call returns null, init ignores it and null is returned; any
                // exception becomes an IllegalStateException.
                init((Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (Exception e) {
                throw new IllegalStateException("no application", e);
            }
        }
        return application;
    }

    public static synchronized void init(Application app) {
        // Only the first non-null application is kept, so the callbacks are registered just once
        // however often init runs.
        if (application != null || app == null) return;
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { currentActivity = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                // When another activity is destroyed the reference is left alone, so the resumed
                // one is not lost when an older page closes.
                if (currentActivity.get() == a) currentActivity.clear();
            }
        });
    }

    public static Context getContext() {
        return getApplication();
    }

    public static Context get() {
        return getApplication();
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
