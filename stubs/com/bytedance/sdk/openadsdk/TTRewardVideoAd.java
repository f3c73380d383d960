// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    int getInteractionType();
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName);
}
