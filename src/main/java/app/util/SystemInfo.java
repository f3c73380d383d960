/*
 * Static helpers for locale code, MD5 hex digests and app version lookups. md5 hashes a string and
 * hands the digest to toHex. getVersionName reads through getPackageInfo.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class SystemInfo {

    /**
     * Same mapping as AppUtils.getLocaleCode: "zh-CN" gives "CN", other Chinese gives "CT", the
     * listed languages give their codes, and everything else or any exception gives "EN".
     */
    @NonNull
    public static String getLocaleCode(@NonNull Context context) {
        try {
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ?
                    context.getResources().getConfiguration().getLocales().get(0)
                    :
                    context.getResources().getConfiguration().locale;

            String localeTag = locale.getLanguage() + "-" + locale.getCountry();
            if(localeTag.startsWith("zh-")) {
                if(localeTag.startsWith("zh-CN")) {
                    /// 中文简体
                    return "CN";
                }
                /// 中文繁体
                return "CT";
            } else if(localeTag.startsWith("fr-")) {
                /// 法国
                return "FR";
            } else if(localeTag.startsWith("de-")) {
                /// 德国
                return "GE";
            } else if(localeTag.startsWith("it-")) {
                /// 意大利
                return "IT";
            } else if(localeTag.startsWith("ja-")) {
                /// 日本
                return "JP";
            } else if(localeTag.startsWith("ko-")) {
                /// 韩国
                return "KR";
            } else if(localeTag.startsWith("ru-")) {
                /// 俄文
                return "RU";
            } else if(localeTag.startsWith("es-")) {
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
     * Returns a 32-character lowercase hex string, or "" if MD5 is unavailable; a null argument
     * throws.
     */
    public static String md5(String string) {
        try {
            // 此 MessageDigest 类为应用程序提供信息摘要算法的功能，如 MD5 或者 SHA 算法。
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android, so the hash
            // depends on that encoding.
            md5.update(string.getBytes());
            // 通过执行诸如填充之类的最终操作完成哈希计算
            return toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Emits two lowercase hex digits per byte and returns null for a null array.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        // 此类实现可变的字符序列。
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masking with 0xff turns a signed byte into 0..255, e.g. byte -1 becomes 255 and
            // "ff"; byte 10 becomes "a" and is padded to "0a" below.
            String hex = Integer.toString(b & 0xff, 16);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Falls back to "1.0" only when package info cannot be read.
     */
    @NonNull
    public static String getVersionName(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "1.0";
    }

    @Nullable
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
