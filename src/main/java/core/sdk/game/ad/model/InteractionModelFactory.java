package core.sdk.game.ad.model;

import ad.csj.meta.TTInteractionModel;
import ads.baidu.BaiduInteractionModel;

import com.quarivik.adkit.basics.configs.ADPlatform;
import com.quarivik.adkit.basics.models.ADInteractionModel;

/** Creates the interstitial ad model of an ad network by its channel code. */
public class InteractionModelFactory {

    /** @return the model of {@code platform} ("csj", "baidu"), or null for a network without one */
    public static ADInteractionModel getModel(String platform) {
        if (ADPlatform.TTAD.equals(platform)) return new TTInteractionModel();
        if (ADPlatform.BAIDU.equals(platform)) return new BaiduInteractionModel();
        return null;
    }
}
