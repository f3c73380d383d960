/*
 * Holds one lifecycle callback object that tells Umeng's MobclickAgent when each activity is
 * resumed and paused, so the SDK can count time per activity. It acts only once it is registered
 * with the Application, and the other lifecycle hooks are left empty.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/** Reports each activity's resumed and paused state to the analytics SDK (page statistics). */
public class StatsReporter {
    /**
     * A single shared instance: each registration with the Application would report every resume
     * and pause once more.
     */
    public static final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    MobclickAgent.onResume(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    MobclickAgent.onPause(activity);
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
            };
}
