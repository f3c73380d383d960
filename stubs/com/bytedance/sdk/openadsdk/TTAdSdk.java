// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
// Feed loads hand test ads (see TTAdNative); other loads report "no ad" to their listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    public static volatile TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) { config = adConfig; }

    public static TTAdManager getAdManager() { return manager; }
}
