/*
 * Load listener of an interaction ad: told when it loads and renders, or fails with codes and
 * message.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnLoadInteractionListener extends OnAdvertisementListener {
    void onInteractionAdLoad(ADRewardVideoData data);

    void onRenderSuccess(ADRewardVideoData data);

    void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data);
}
