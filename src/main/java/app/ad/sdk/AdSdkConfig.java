package app.ad.sdk;

import com.quarivik.adkit.basics.constant.AppKey;

/** The ad SDKs' keys, set up at start (the keys are the placeholders the code names). */
public class AdSdkConfig {
    public static volatile AppKey appKey;

    public static void initAdSdk() {
        AppKey key = new AppKey();
        key.setMiAppKey("YOUR_APP_ID");
        key.setMiToken("YOUR_APP_TOKEN");
        key.setTtadAppKey("YOUR_TTAD_APP_ID");
        key.setBaiDuAppKey("YOUR_BAIDU_APP_ID");
        appKey = key;
    }
}
