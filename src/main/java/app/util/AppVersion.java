/*
 * Reads the package info of the app's own package with no extra flags; a not-found error is
 * rethrown as an unchecked exception.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * the installed app's package info (version code and name)
 */
public class AppVersion {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
