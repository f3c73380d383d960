/*
 * Adds the video's completion and the reward check to the show listener, for reward videos.
 */
package com.quarivik.adkit.basics.models;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

public interface OnShowRewardVideoListener extends OnShowInteractionListener {
    void onVideoComplete(ADRewardVideoData data);

    void onRewardVerify(ADRewardVideoData data);
}
