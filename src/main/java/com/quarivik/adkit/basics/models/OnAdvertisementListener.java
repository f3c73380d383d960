package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

/** A load listener of an ad: the failure every kind of ad reports. */
public interface OnAdvertisementListener {
    void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data);
}
