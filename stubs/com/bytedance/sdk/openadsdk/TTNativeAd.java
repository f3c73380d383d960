// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);
        void onAdCreativeClick(View view, TTNativeAd ad);
        void onAdShow(TTNativeAd ad);
    }

    String getTitle();
    String getDescription();
    TTImage getIcon();
    List<TTImage> getImageList();
    int getImageMode();
    int getInteractionType();
    View getAdView();
    DownloadStatusController getDownloadStatusController();
    void setDownloadListener(TTAppDownloadListener listener);
    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);
}
