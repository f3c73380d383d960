/*
 * Decides when to offer the market comment dialog and keeps the state behind that choice in
 * LocalStore. countActiveLaunch counts launches per app version and clears the shown flag when the
 * version changes. recordGuideClose counts dismissals and starts a hide window, and isGuideDue
 * combines the launch count, the shown flag and that window. guideFactory hands these to
 * GuideManager, and building the dialog through it marks the guide shown for this version and logs
 * an exposure.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.update.CommentGuideDialog;
import app.util.AppSettings;
import app.util.AppVersion;
import app.util.LocalStore;

import com.pt.leo.App;
import com.pt.leo.loginentry.GuideManager;

import java.util.Map;

public class CommentGuide {

    public final static String MARKET_COMMENT = "market_comment";

    public static boolean shouldShowGuide() {
        return isGuideDue();
    }

    public static CommentGuideDialog createGuide(Context activity) {
        return showGuide(activity);
    }

    /**
     * Adapter for GuideManager: shouldShow defers to isGuideDue, and createDialog ignores the data
     * map and builds the dialog through showGuide.
     */
    public static GuideManager.GuideDialogFactory guideFactory() {
        return new GuideManager.GuideDialogFactory() {
            @Override
            public boolean shouldShow() {
                return shouldShowGuide();
            }

            @Override
            public Dialog createDialog(@NonNull Context context, @Nullable Map<String, Object> data) {
                return createGuide(context);
            }
        };
    }

    public static CommentGuideDialog showGuide(Context context) {
        // The flag is set before the dialog exists, so just creating it blocks isGuideDue for the
        // rest of this version, whether or not the dialog is ever displayed.
        LocalStore.putBoolean(KEY_COMMENT_GUIDE_SHOWN_THIS_VERSION, true);
        Analytics.logEventWithLabel(context, "comment_guide_exposure", "comment_guide_exposure");
        return new CommentGuideDialog(context);
    }

    public static void countActiveLaunch() {
        //check and record current active number
        int lastActiveVersion = LocalStore.getInt(KEY_LAST_ACTIVE_VERSION_CODE, -1);
        int currentVersion = AppVersion.getPackageInfo(App.getInstance()).versionCode;
        // With no stored version the read returns -1, so the first run starts a fresh count. For
        // the same version the count rises only while AppSettings' launch-counted flag is unset,
        // and marking it stops further increments.
        if (lastActiveVersion == currentVersion) {
            int activeCount = LocalStore.getInt(KEY_ACTIVE_COUNT_IN_THIS_VERSION, 0);
            if (!AppSettings.isLaunchCounted()) {
                AppSettings.markLaunchCounted();
                LocalStore.putInt(KEY_ACTIVE_COUNT_IN_THIS_VERSION, activeCount + 1);
            }
        } else {
            //如果检测是新版本，数据置为初始化状态
            LocalStore.putBoolean(KEY_COMMENT_GUIDE_SHOWN_THIS_VERSION, false);
            LocalStore.putInt(KEY_LAST_ACTIVE_VERSION_CODE, currentVersion);
            // A new version counts the current launch as 1. The close count and hide start time
            // are left as they were.
            AppSettings.markLaunchCounted();
            LocalStore.putInt(KEY_ACTIVE_COUNT_IN_THIS_VERSION, 1);
        }
    }

    public static void recordGuideClose() {
        int closeCount = LocalStore.getInt(KEY_COMMENT_GUIDE_CLOSE_COUNT, 0);
        // The check runs before the increment. Closes one to three store 1, 2 and 3; the fourth
        // close sees 3, starts the hide window and resets the count to 0, so the cycle repeats.
        if (closeCount >= 3) {
            LocalStore.putLong(KEY_COMMENT_GUIDE_HIDE_START_TIME, System.currentTimeMillis());
            //清空关闭次数
            LocalStore.putInt(KEY_COMMENT_GUIDE_CLOSE_COUNT, 0);
        } else {
            LocalStore.putInt(KEY_COMMENT_GUIDE_CLOSE_COUNT, ++closeCount);
        }
    }

    private final static String KEY_LAST_ACTIVE_VERSION_CODE = "last_active_version_code";
    private final static String KEY_ACTIVE_COUNT_IN_THIS_VERSION = "active_count_in_this_version";
    private final static String KEY_COMMENT_GUIDE_SHOWN_THIS_VERSION = "comment_guide_shown_this_version";
    private final static String KEY_COMMENT_GUIDE_HIDE_START_TIME = "comment_guide_hide_start_time";
    private final static String KEY_COMMENT_GUIDE_CLOSE_COUNT = "comment_guide_close_count";

    public static boolean isGuideDue() {
        long hideStartTime = LocalStore.getLong(KEY_COMMENT_GUIDE_HIDE_START_TIME, 0);
        int activeCountInThisVersion = LocalStore.getInt(KEY_ACTIVE_COUNT_IN_THIS_VERSION, 0);
        // The guide is due after at least three counted launches in this version, when it is not
        // yet shown, and more than 30 days after the hide start. 30 * 24 * 3600 is 2,592,000 in
        // int, and multiplying by 1000L gives 2,592,000,000 ms as a long. A hide time never set
        // reads 0 and always passes.
        return activeCountInThisVersion >= 3
                && !LocalStore.getBoolean(KEY_COMMENT_GUIDE_SHOWN_THIS_VERSION, false)
                && System.currentTimeMillis() - hideStartTime > 30 * 24 * 3600 * 1000L;
    }

}
