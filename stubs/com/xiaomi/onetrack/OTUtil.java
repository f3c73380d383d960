package com.xiaomi.onetrack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the OneTrack SDK's utilities, not the real SDK. */
public class OTUtil {
    public static OneTrack.NetType getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return OneTrack.NetType.NOT_CONNECTED;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return OneTrack.NetType.WIFI;
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) return OneTrack.NetType.ETHERNET;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? OneTrack.NetType.MOBILE_4G : OneTrack.NetType.UNKNOWN;
    }
}
