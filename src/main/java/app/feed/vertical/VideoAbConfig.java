/*
 * Lazily created singleton that names the video layout configuration, either "small" or "normal".
 * getVideoConfig maps isSmallVideo onto these names, and since isSmallVideo returns false, the
 * result is "normal".
 */
package app.feed.vertical;

import android.text.TextUtils;
import android.util.Log;

import app.util.AppSettings;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoAbConfig {
    public static final String TAG = "ABTestConfig";
    public static final String CONFIG_SMALL = "small";
    public static final String CONFIG_NORMAL = "normal";
    public static final boolean ENABLE_AB = true;

    public static volatile VideoAbConfig instance;
    public Random random = new Random();
    public AtomicBoolean checked;

    public static VideoAbConfig getInstance() {
        // Double-checked locking: the volatile field makes a fully constructed instance visible to
        // other threads, and the second null check inside the lock stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized (VideoAbConfig.class) {
                if (instance == null) {
                    instance = new VideoAbConfig();
                }
            }
        }
        return instance;
    }

    private boolean isNewUser() {
        if (!TextUtils.isEmpty(AppSettings.getSavedUserId())) {
            Log.i(TAG, "old user, use normal config");
            return false;
        }
        // A saved user id returns false above. Otherwise the parity of a random int decides, and
        // negative even values also give remainder 0, so they yield true.
        int i = random.nextInt();
        Log.i(TAG, "random ID:" + i);
        boolean result = i % 2 == 0;

        Log.i(TAG, "new user, use small video:" + result);

        return result;
    }

    public String getVideoConfig() {
        return isSmallVideo() ? CONFIG_SMALL : CONFIG_NORMAL;
    }

    public boolean isSmallVideo() {
        return false;
    }

}
