// Stand-in for the Baidu Mobads SDK, not the real SDK.
package app.mobads.sdk;

import android.content.Context;

public class BaiduSdk {
    public static volatile boolean initialized;

    public static void init(Context context) { initialized = true; }
}
