/*
 * Process-wide singleton that, on first use, draws one random number to decide whether this
 * process is in the canary group. It reports the decision to analytics and the log, then uses it
 * when creating activity and fragment delegates and when choosing a launch mode. The decision does
 * not change for the life of the process.
 */
package app.fragment.androidx;

import android.content.Context;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.config.AppConfig;
import app.ui.base.BaseSupportActivity;
import app.util.Logger;


import com.android.m.fragmentation.ISupportActivity;
import com.android.m.fragmentation.SupportActivityDelegate;
import com.android.m.fragmentation.SupportFragmentDelegate;
import com.android.m.fragmentation.ISupportFragment;
import com.pt.leo.App;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FragmentManagerStrategy {
    public static final String TAG = "FragmentManagerStrategy";

    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance to other
     * threads.
     */
    public volatile static FragmentManagerStrategy instance;

    public final boolean canary;

    public FragmentManagerStrategy() {
        // 总开关：0~100，为0表示完全基于Fragmentation
        int canaryRatio = AppConfig.getFragmentAbtestRatio();
        // nextInt(100) yields 0 to 99, so a ratio of 30 makes values 0 to 29 canary, about 30% of
        // processes. A ratio of 100 always selects canary.
        int randomId = new Random().nextInt(100);
        canary = randomId < canaryRatio;

        Map<String, String> params = new HashMap<>();

        params.put("randomId", randomId + "");
        params.put("canary", canary + "");
        params.put("ratio", canaryRatio + "");
        // The event records the drawn number, the outcome and the ratio as strings, so the group
        // split can be checked against the configured ratio.
        Analytics.logEventWithParams(App.getInstance(), "fragment_canary_user", params);

        Logger.i(TAG, "randomId:" + randomId + ", ratio:" + canaryRatio + ", canary:" + canary);
    }

    /**
     * Only the first caller that sees null takes the lock, and the second null check stops two
     * threads that raced past the first check from both constructing.
     */
    public static FragmentManagerStrategy getInstance() {
        if (instance == null) {
            synchronized (FragmentManagerStrategy.class) {
                if (instance == null) {
                    instance = new FragmentManagerStrategy();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new delegate for the given activity and logs which path the canary
     * decision chose for that activity's class.
     */
    @NonNull
    public SupportActivityDelegate createFragmentHelper(@NonNull BaseSupportActivity fragmentContainer) {
        if (!isCanary()) {
            Logger.d(TAG, fragmentContainer.getClass().getSimpleName() + ", use fragmentation");
            return new AndroidXFragmentHelper(fragmentContainer);
        } else {
            Logger.d(TAG, fragmentContainer.getClass().getSimpleName() + ", use androidX");
            return new AndroidXFragmentHelper(fragmentContainer);
        }
    }

    /**
     * Returns 1 only when this process is canary and the context implements ISupportActivity, and
     * 0 in every other case.
     */
    public int getLaunchMode(Context context) {
        if (context instanceof ISupportActivity && isCanary()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Each call builds a new delegate wrapping the given fragment and logs the canary path chosen
     * for its class.
     */
    @NonNull
    public SupportFragmentDelegate createChildHelper(@NonNull ISupportFragment fragmentContainer) {
        if (!isCanary()) {
            Logger.d(TAG, fragmentContainer.getClass().getSimpleName() + ", use fragmentation");
            return new AndroidXChildHelper(fragmentContainer);
        } else {
            Logger.d(TAG, fragmentContainer.getClass().getSimpleName() + ", use androidX");
            return new AndroidXChildHelper(fragmentContainer);
        }
    }

    public boolean isCanary() {
        return canary;
    }
}
