package core.sdk.game.ad.model;

import ad.csj.meta.TTRewardVideoModel;
import ads.baidu.BaiduRewardVideoModel;

import com.quarivik.adkit.basics.configs.ADPlatform;
import com.quarivik.adkit.basics.models.ADRewardVideoModel;

/** Creates the reward-video ad model of an ad network by its channel code. */
public class RewardVideoModelFactory {

    /** @return the model of {@code platform} ("csj", "baidu"), or null for a network without one */
    public static ADRewardVideoModel getModel(String platform) {
        if (ADPlatform.TTAD.equals(platform)) return new TTRewardVideoModel();
        if (ADPlatform.BAIDU.equals(platform)) return new BaiduRewardVideoModel();
        return null;
    }
}
