package app.base.market;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * the phone's app market, so the app's page opens there and not in a chooser
 */
public class MarketUtils {

    /** phone brand -> package of its system app market */
    public static final Map<String, String> MARKETS = new LinkedHashMap<>();

    static {
        MARKETS.put("xiaomi", "com.xiaomi.market");
        MARKETS.put("redmi", "com.xiaomi.market");
        MARKETS.put("huawei", "com.huawei.appmarket");
        MARKETS.put("honor", "com.huawei.appmarket");
        MARKETS.put("oppo", "com.oppo.market");
        MARKETS.put("vivo", "com.bbk.appstore");
        MARKETS.put("meizu", "com.meizu.mstore");
    }

    /**
     * the installed market of the given brand (of the phone's brand when empty), else any installed
     * known market, else ""
     */
    public static String getInstalledMarketPackage(Context context, String brand) {
        String wanted = MARKETS.get((TextUtils.isEmpty(brand) ? Build.BRAND : brand).toLowerCase());
        if (wanted != null && isInstalled(context, wanted)) {
            return wanted;
        }
        for (String pkg : MARKETS.values()) {
            if (isInstalled(context, pkg)) {
                return pkg;
            }
        }
        return "";
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
