package core.base.lib.tools.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Device facts for the ad reports: the base params and OAID once known, the SIM carrier. */
public class DeviceInfo {
    public static volatile String baseParams;
    public static volatile String oaid;

    public static String getCarrier(Context context) {
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
