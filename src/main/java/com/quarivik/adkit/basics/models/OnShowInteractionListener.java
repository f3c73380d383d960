/*
 * Listener of a shown interaction ad: show, click, close and failure each arrive with the ad's
 * data.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnShowInteractionListener {
    void onAdShow(ADRewardVideoData data);

    void onAdClick(ADRewardVideoData data);

    void onAdClose(ADRewardVideoData data);

    void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data);
}
