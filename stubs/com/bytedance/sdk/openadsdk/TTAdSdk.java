// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
// It loads no ads: every load reports "no ad" to the listener it is given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    public static volatile TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) { config = adConfig; }

    public static TTAdManager getAdManager() { return manager; }
}
