package app.model;

import ad.csj.meta.CsjExpressAdData;
import ad.csj.meta.CsjNativeAdMetaData;
import ad.report.LoadRecord;
import ads.baidu.BaiduAdData;
import ads.baidu.BaiduNativeMetaData;
import app.mobads.sdk.BaiduAdView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.ADPlatform;
import com.quarivik.adkit.basics.data.ADMetaData;

/** Wraps an ad a network's model loaded into the ad kit's {@link ADMetaData}. */
public class MetaDataBuilder {

    /** @return the ad's data, or null when the ad is not one of {@code platform}'s kinds */
    public static ADMetaData buildMetaData(String platform, Object ad, ADOnlineConfig config, LoadRecord record) {
        if (ADPlatform.TTAD.equals(platform)) {
            if (ad instanceof TTNativeExpressAd) return new CsjExpressAdData((TTNativeExpressAd) ad, config, record);
            if (ad instanceof TTFeedAd) return new CsjNativeAdMetaData((TTFeedAd) ad, config, record);
        } else if (ADPlatform.BAIDU.equals(platform)) {
            if (ad instanceof NativeResponse) return new BaiduNativeMetaData((NativeResponse) ad, config, record);
            if (ad instanceof BaiduAdView) return new BaiduAdData((BaiduAdView) ad, config, record);
        }
        return null;
    }
}
