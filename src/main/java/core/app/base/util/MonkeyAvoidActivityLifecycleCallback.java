/*
 * Finishes each newly created activity whose component package differs from the application's
 * package. Only creation is acted on; the other lifecycle callbacks are empty because the
 * interface requires them.
 */
package core.app.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Under a monkey test, keeps the run inside the app: activities of other packages are finished. */
public class MonkeyAvoidActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Compares the package of the activity's component with the app's own package, so only
        // activities from other packages are finished.
        if (!activity.getComponentName().getPackageName().equals(activity.getApplicationContext().getPackageName())) {
            activity.finish();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
