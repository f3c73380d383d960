/*
 * Receives the outcome of a background refill load started by RewardVideoShowTask. Every callback
 * is empty, so load, cache and failure results are not passed on from here.
 */
package com.xiaomi.polymer.ad.wrapper;

import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;

// Results are ignored: the load only refills the cache.
public class RewardVideoLoadListener implements OnLoadRewardVideoListener {

    public final RewardVideoShowTask outer;

    public RewardVideoLoadListener(RewardVideoShowTask outer) {
        this.outer = outer;
    }

    @Override
    public void onRewardVideoAdLoad(ADRewardVideoData rewardVideoData) {

    }

    @Override
    public void onRewardVideoCached(ADRewardVideoData rewardVideoData) {

    }

    /**
     * A failed refill starts no retry from this listener.
     */
    @Override
    public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
    }
}
