package app.base.market;

import android.os.Build;

/**
 * device checks for models that need a different code path
 */
public class DeviceUtils {

    /** Redmi Note 3: the feed opens details as an activity there, not with the in-page transition */
    public static boolean isRedmiNote3() {
        return "Redmi Note 3".equalsIgnoreCase(Build.MODEL);
    }
}
