package app.ad.sdk;

import ad.report.DataSdkInitializer;

import com.quarivik.adkit.basics.constant.AppKey;
import com.xiaomi.polymer.ad.ADTool;

/**
 * The ad SDKs' start (the app's background start): the keys (the placeholders the code names), the ad
 * report SDK, the ad-space config from the ad-config service (cached an hour) and the feed's ads.
 */
public class AdSdkConfig {
    public static volatile AppKey appKey;

    public static void initAdSdk() {
        AppKey key = new AppKey();
        key.setMiAppKey("YOUR_APP_ID");
        key.setMiToken("YOUR_APP_TOKEN");
        key.setTtadAppKey("YOUR_TTAD_APP_ID");
        key.setBaiDuAppKey("YOUR_BAIDU_APP_ID");
        appKey = key;
        DataSdkInitializer.init();
        ADTool.getADTool().getConfigWrapper().prefetchAdConfig(AdRepository.FEED_AD_SPACE);
        AdRepository.getInstance().refresh();
    }
}
