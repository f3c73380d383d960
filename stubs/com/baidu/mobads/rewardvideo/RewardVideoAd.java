// Stand-in for the Baidu Mobads SDK, not the real SDK.
// It loads no ads: load() reports the failure "no ad" to the listener given.
package com.baidu.mobads.rewardvideo;

import android.content.Context;

public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
    }

    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) { this.listener = listener; }

    public void load() { if (listener != null) listener.onAdFailed("no ad (stand-in SDK)"); }

    public boolean isReady() { return false; }

    public void show() {}
}
