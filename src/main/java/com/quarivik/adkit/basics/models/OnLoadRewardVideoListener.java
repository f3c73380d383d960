/*
 * Load listener of a reward video: hears when it loads, when its video is cached, or any failure.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnLoadRewardVideoListener extends OnAdvertisementListener {
    void onRewardVideoAdLoad(ADRewardVideoData data);

    void onRewardVideoCached(ADRewardVideoData cachedData);

    void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data);
}
