/*
 * Static helpers for device model, locale, package state, version info and installing an APK file.
 * installApk is the only multi-step path: on Android O and later it checks the unknown-sources
 * permission and may open its settings screen instead. Otherwise it builds a view intent with
 * createInstallIntent and starts it if an activity can handle it. Failures are mostly printed and
 * turned into fallback values such as "EN", -1, "1.0" or null.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class AppUtils
{
    /**
     * The pattern matches any run of whitespace, so all spaces are removed, not just the ends,
     * e.g. "Pixel 7 Pro" becomes "Pixel7Pro"; a null model gives "".
     */
    @NonNull
    public static String getDeviceModel() {
        String deviceModel = Build.MODEL;
        if (deviceModel != null) {
            deviceModel = deviceModel.trim().replaceAll("\\s*", "");
        } else {
            deviceModel = "";
        }
        return deviceModel;
    }

    /**
     * Builds "language-country" from the first configured locale and maps it by language prefix;
     * since getLanguage is lower case and getCountry upper case, "zh-CN" gives "CN", "zh-TW" or a
     * bare "zh-" gives "CT", and unlisted languages such as "en-US" fall through to "EN".
     */
    @NonNull
    public static String getLocaleCode(@NonNull Context context)
    {
        try
        {
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ?
                    context.getResources().getConfiguration().getLocales().get(0)
                    :
                    context.getResources().getConfiguration().locale;

            String languageAndCountry = locale.getLanguage() + "-" + locale.getCountry();
            // Chinese is split on country alone, so any zh locale other than mainland China takes
            // the "CT" branch.
            if(languageAndCountry.startsWith("zh-")) {
                if(languageAndCountry.startsWith("zh-CN")) {
                    /// 中文简体
                    return "CN";
                }
                /// 中文繁体
                return "CT";
            } else if(languageAndCountry.startsWith("fr-")) {
                /// 法国
                return "FR";
            } else if(languageAndCountry.startsWith("de-")) {
                /// 德国
                return "GE";
            } else if(languageAndCountry.startsWith("it-")) {
                /// 意大利
                return "IT";
            } else if(languageAndCountry.startsWith("ja-")) {
                /// 日本
                return "JP";
            } else if(languageAndCountry.startsWith("ko-")) {
                /// 韩国
                return "KR";
            } else if(languageAndCountry.startsWith("ru-")) {
                /// 俄文
                return "RU";
            } else if(languageAndCountry.startsWith("es-")) {
                /// 西班牙
                return "SP";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        /// 其他都默认英文
        return "EN";
    }

    /**
     * The settings branch returns without installing, so callers must invoke this again once the
     * user has granted the permission; any exception while building or starting the install intent
     * is printed and the call simply does nothing.
     */
    public static void installApk(Context context, File apkFile)
    {
        // The permission check applies only when both the app's target SDK and the running device
        // are at least Android O.
        if(isTargetSdkAtLeast(context, Build.VERSION_CODES.O)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls())
        {
            openUnknownSourcesSettings(context);
            return;
        }

        try
        {
            Intent installIntent = createInstallIntent(context, apkFile);
            PackageManager manager = context.getPackageManager();
            List resolveInfoList = manager.queryIntentActivities(
                    installIntent, 0
            );

            // Starting only when some activity resolves avoids launching an intent nothing can
            // handle.
            if (resolveInfoList.size() > 0) {
                context.startActivity(installIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the manifest target SDK, not the device's OS level.
     */
    public static boolean isTargetSdkAtLeast(Context context, int version)
    {
        return context.getApplicationInfo().targetSdkVersion >= version;
    }

    /**
     * Returns true when package manager has an entry for the name, false for empty names or
     * unknown packages.
     */
    public static boolean isPackageInstalled(@NonNull Context context, @Nullable String packageName)
    {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // These flags also match packages uninstalled with their data kept, so such packages
            // count as installed here.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? PackageManager.MATCH_UNINSTALLED_PACKAGES
                    : PackageManager.GET_UNINSTALLED_PACKAGES;
            context.getPackageManager().getApplicationInfo(packageName, flags);
            return true;
        } catch ( PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a view intent typed as an Android package archive, or null if building the URI
     * throws.
     */
    public static Intent createInstallIntent(Context context, File apkFile)
    {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data;
            // The content URI path requires a FileProvider registered with authority
            // "<packageName>.fileprovider" whose paths cover the APK; otherwise getUriForFile
            // throws and this method returns null. The read-grant flag lets the installer open
            // that content URI.
            if (isTargetSdkAtLeast(context, Build.VERSION_CODES.N) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                data = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".fileprovider",
                        apkFile
                );
            } else {
                data = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when reading the configuration throws.
     */
    @NonNull
    public static Locale getLocale(Context context)
    {
        Locale locale = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else{
                locale = context.getResources().getConfiguration().locale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locale;
    }

    /**
     * Returns -1 when package info is unavailable, using the int versionCode field widened to
     * long.
     */
    public static long getVersionCode(Context context)
    {
        PackageInfo packageInfo = getPackageInfo(context);
        if(packageInfo != null) {
            return packageInfo.versionCode;
        }

        return -1;
    }

    /**
     * Falls back to "1.0" only when package info is null; the returned name is whatever the
     * manifest declares.
     */
    @NonNull
    public static String getVersionName(@NonNull Context context)
    {
        PackageInfo packageInfo = getPackageInfo(context);
        if(packageInfo != null) {
            return packageInfo.versionName;
        }
        return "1.0";
    }

    /**
     * The new-task flag lets this start from a non-activity context such as the application
     * context.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void openUnknownSourcesSettings(Context context)
    {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Flags 0 request only basic package fields; a missing package is printed and returns null.
     */
    @Nullable
    public static PackageInfo getPackageInfo(Context context)
    {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0
            );
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
