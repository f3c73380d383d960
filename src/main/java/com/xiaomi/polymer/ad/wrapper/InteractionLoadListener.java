/*
 * Receives the outcome of a background refill load started by InteractionShowTask. Every callback
 * is empty, so load, render and failure results are not passed on from here.
 */
package com.xiaomi.polymer.ad.wrapper;

import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnLoadInteractionListener;

// Results are ignored: the load only refills the cache.
public class InteractionLoadListener implements OnLoadInteractionListener {

    public final InteractionShowTask outer;

    public InteractionLoadListener(InteractionShowTask outer) {
        this.outer = outer;
    }

    @Override
    public void onInteractionAdLoad(ADRewardVideoData rewardVideoData) {

    }

    @Override
    public void onRenderSuccess(ADRewardVideoData rewardVideoData) {

    }

    /**
     * A failed refill starts no retry from this listener.
     */
    @Override
    public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
    }
}
