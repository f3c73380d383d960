// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
// Feed loads hand the SDK's test ads (title, text, one large picture, browser action) for any code id;
// the other loads report the error "no ad" (20001) to their listener.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int NO_AD = 20001;
    private static final String NO_AD_MSG = "no ad (stand-in SDK)";

    public interface FeedAdListener {
        void onError(int code, String message);
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    /** The picture the test ads show (a solid 160x90 PNG; no network). */
    public static final String TEST_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAKAAAABaCAYAAAA/xl1SAAAAvUlEQVR42u3SMREAAAjEMAyiEqGPA1aWDDHQa/Uk8KVEwIAYEAyIAcGAGBAMiAHBgBgQDIgBwYAYEAyIAcGAGBAMiAHBgBgQDIgBwYAYEAyIAcGAGBAMiAExoBAYEAOCATEgGBADggExIBgQA4IBMSAYEAOCATEgGBADggExIBgQA4IBMSAYEAOCATEgGBADggExIAYEA2JAMCAGBANiQDAgBgQDYkAwIAYEA2JAMCAGBANiQDAgBgQDYkC4LdpJ1R0QKL99AAAAAElFTkSuQmCC";
    /** Their icon (a solid 48x48 PNG of another colour). */
    public static final String TEST_ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAAQ0lEQVR42u3PMQ0AAAgDMIxhCP//sMBL0qMCWpnOZyUgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgcLVj4c5amK1gxAAAAABJRU5ErkJggg==";

    /** The SDK's test feed ad: shown once its container is registered, clicked through the click view. */
    public static class TestFeedAd implements TTFeedAd {
        public final String codeId;
        public final int index;

        TestFeedAd(String codeId, int index) { this.codeId = codeId; this.index = index; }

        public String getTitle() { return "穿山甲测试广告 " + (index + 1); }
        public String getDescription() { return "广告位 " + codeId + " 的测试素材"; }
        public TTImage getIcon() { return () -> TEST_ICON; }
        public List<TTImage> getImageList() { return Collections.singletonList(() -> TEST_IMAGE); }
        public int getImageMode() { return 3; } // large image
        public int getInteractionType() { return 3; } // opens a page
        public View getAdView() { return null; }
        public DownloadStatusController getDownloadStatusController() { return null; }
        public void setDownloadListener(TTAppDownloadListener listener) { }

        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
            listener.onAdShow(this);
        }
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (slot == null || slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(40004, "no code id");
            return;
        }
        List<TTFeedAd> ads = new ArrayList<>();
        // An adCount of zero or less still yields one ad.
        for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TestFeedAd(slot.codeId, i));
        listener.onFeedAdLoad(ads);
    }

    /**
     * Always reports NO_AD at once; the real SDK asks its server and can return ads.
     */
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { listener.onError(NO_AD, NO_AD_MSG); }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { listener.onError(NO_AD, NO_AD_MSG); }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) { listener.onError(NO_AD, NO_AD_MSG); }
}
