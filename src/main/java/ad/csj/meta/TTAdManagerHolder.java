/*
 * Initializes the ByteDance ad SDK lazily and hands out its manager. getManager runs initSdk when
 * nothing is initialized yet or when a different appId is passed, and records the appId it used in
 * shared static state. buildConfig supplies the settings for that init call.
 */
package ad.csj.meta;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;
import app.util.ResourceUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {

    public static boolean initialized = false;
    public static String appId;

    public static TTAdManager getManager(Context context, String appId) {
        TTAdManager manager = TTAdSdk.getAdManager();
        // The check is repeated inside the class lock so that two threads passing the same new
        // appId do not both initialize the SDK. A change of appId triggers a fresh init.
        if (!initialized || !TextUtils.equals(TTAdManagerHolder.appId,appId)) {
            synchronized (TTAdManagerHolder.class) {
                if (!initialized || !TextUtils.equals(TTAdManagerHolder.appId,appId)) {
                    initSdk(manager, context, appId);
                    // Both flags are set only after init returns. If init throws, the next call
                    // tries again.
                    initialized = true;
                    TTAdManagerHolder.appId = appId;
                }
            }
        }
        return manager;
    }

    public static void initSdk(TTAdManager adManager, Context context, String appId) {
        TTAdSdk.init(context,buildConfig(context,appId));
    }

    public static TTAdConfig buildConfig(Context context, String appId) {
        String appName;
        // The display name comes from the host app's "app_name" string resource. Any failure to
        // look it up falls back to a fixed prefix followed by the appId.
        try {
            appName= context.getResources().getString(ResourceUtils.getStringId(context, "app_name"));
        } catch (Exception t) {
            appName = "xiaomi_"+appId;
        }
        Logger.debugLog("TTAdManagerHolder:" + appName);

        // The config uses TextureView playback and a dark landing-page title bar. It allows
        // notifications and landing pages over the lock screen, ties SDK debug output to Logger,
        // allows direct downloads only on Wi-Fi or 3G, and declares single-process use.
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)                               //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(Logger.isEnabled())
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI,
                        TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }
}
