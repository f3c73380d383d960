package app.base.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/** Finds the app market installed on the device. */
public class MarketUtils {

    /**
     * Package of an installed app that handles {@code market://} links: the one whose package
     * contains {@code preferred} when there is one, else the first; {@code null} when none.
     */
    public static String getInstalledMarketPackage(Context context, String preferred) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            if (preferred != null && !preferred.isEmpty() && pkg.contains(preferred)) {
                return pkg;
            }
        }
        return infos.get(0).activityInfo.packageName;
    }
}
