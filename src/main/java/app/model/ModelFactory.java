package app.model;

import ad.csj.meta.TTNativeModel;
import ad.csj.meta.TtNativeModel;
import ads.baidu.BaiduNativeModel;
import ads.baidu.BaiduNativeModel2;

import com.quarivik.adkit.basics.configs.ADPlatform;
import com.quarivik.adkit.basics.configs.ADStyle;
import com.quarivik.adkit.basics.models.ADNativeModel;

/** Creates the native ad model of an ad network (channel code) for an ad style. */
public class ModelFactory {

    /**
     * @param platform channel code of the ad source ("csj", "baidu")
     * @param adStyle  the ad space's {@link ADStyle}: template banners load the network's template
     *                 (express) ads, the other styles its plain native ads
     * @return the model, or null for a network without one
     */
    public static ADNativeModel createModel(String platform, int adStyle) {
        boolean template = adStyle == ADStyle.POS_TEMPLATE_BANNER;
        if (ADPlatform.TTAD.equals(platform)) {
            return template ? new TTNativeModel() : new TtNativeModel();
        }
        if (ADPlatform.BAIDU.equals(platform)) {
            return template ? new BaiduNativeModel2() : new BaiduNativeModel();
        }
        return null;
    }
}
