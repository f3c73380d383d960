/*
 * Runnable posted by RewardVideoShowListener.onAdShow. run() logs at error level and then asks the
 * listener's wrapper for one SUPPLE_LOADING load into the listener's space and slot. It uses the
 * prepared request and that request's own statistics, with a RewardVideoLoadListener that does not
 * pass the result on.
 */
package com.xiaomi.polymer.ad.wrapper;

import static com.quarivik.adkit.basics.configs.LoadingMethod.SUPPLE_LOADING;

import app.util.Logger;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

// Loads one more reward video in the background to refill the cache.
public class RewardVideoShowTask implements Runnable {

    public final RewardVideoShowListener outer;
    public final ADRewardVideoData adData;

    public RewardVideoShowTask(RewardVideoShowListener outer, ADRewardVideoData adData) {
        this.outer = outer;
        this.adData = adData;
    }

    @Override
    public void run() {
        Logger.error("AdvertisementWrapper-" + SUPPLE_LOADING
                + "  | getBackgroundHandler cacheLoadRewardVideo\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01-");
        outer.wrapper.loadRewardVideo(new RewardVideoLoadListener(this),
                outer.spaceCode, outer.slotId, SUPPLE_LOADING,
                adData, adData.getAdStatistics());
    }
}
