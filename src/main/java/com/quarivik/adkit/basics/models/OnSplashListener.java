package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

/** What a splash ad reports while it loads and shows. */
public interface OnSplashListener extends OnAdvertisementListener {
    void onAdWillLoad(ADRewardVideoData data);

    void onAdDisplay(ADRewardVideoData data);

    void onAdClicked(ADRewardVideoData data);
}
