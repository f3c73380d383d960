/*
 * Runnable posted by InteractionShowListener.onAdShow. run() asks the listener's wrapper for one
 * SUPPLE_LOADING load into the listener's space and slot, using the prepared request and the shown
 * ad's statistics, with an InteractionLoadListener as its callback.
 */
package com.xiaomi.polymer.ad.wrapper;

import static com.quarivik.adkit.basics.configs.LoadingMethod.SUPPLE_LOADING;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

// Loads one more interaction ad in the background to refill the cache.
public class InteractionShowTask implements Runnable {

    public final InteractionShowListener outer;
    public final ADRewardVideoData adData;
    /**
     * The ad whose show triggered the refill; only its statistics are read.
     */
    public final ADRewardVideoData sourceData;

    public InteractionShowTask(InteractionShowListener outer, ADRewardVideoData data,ADRewardVideoData sourceData) {
        this.outer = outer;
        this.adData = data;
        this.sourceData = sourceData;
    }

    @Override
    public void run() {
        outer.wrapper.loadRewardVideo(new InteractionLoadListener(this),
                outer.spaceCode, outer.slotId, SUPPLE_LOADING,
                adData, sourceData.getAdStatistics());
    }
}
