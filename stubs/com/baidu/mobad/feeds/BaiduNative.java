// Stand-in for the Baidu Mobads SDK, not the real SDK.
// A request for an ad place hands the SDK's test ad (title, text, one picture) to its listener;
// without an ad place or app sid it reports LOAD_AD_FAILED.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class BaiduNative {
    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(NativeErrorCode errorCode);
    }

    public interface FeedLpCloseListener extends BaiduNativeNetworkListener {
        void onAdClick();
        void onLpClosed();
    }

    public static volatile String appSid;
    private final BaiduNativeNetworkListener listener;

    private final String adPlaceId;

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
        this.adPlaceId = adPlaceId;
    }

    /** The SDK's test ad; impressions and clicks are counted. */
    public static class TestResponse implements NativeResponse {
        public final String adPlaceId;
        public int impressions, clicks;

        TestResponse(String adPlaceId) { this.adPlaceId = adPlaceId; }

        public String getTitle() { return "百度测试广告"; }
        public String getDesc() { return "广告位 " + adPlaceId + " 的测试素材"; }
        public String getIconUrl() { return com.bytedance.sdk.openadsdk.TTAdNative.TEST_ICON; }
        public String getImageUrl() { return com.bytedance.sdk.openadsdk.TTAdNative.TEST_IMAGE; }
        public List<String> getMultiPicUrls() { return Collections.emptyList(); }
        public String getVideoUrl() { return null; }
        public String getAdMaterialType() { return MaterialType.NORMAL.getValue(); }
        public MaterialType getMaterialType() { return MaterialType.NORMAL; }
        public int getStyleType() { return 0; }
        public boolean isDownloadApp() { return false; }
        public void recordImpression(View view) { impressions++; }
        public void handleClick(View view) { clicks++; }
    }

    public static void setAppSid(Context context, String sid) { appSid = sid; }

    public void makeRequest(RequestParameters parameters) {
        if (listener == null) return;
        // Answers at once, without any network, where the real SDK requests ads from its server.
        if (adPlaceId == null || adPlaceId.isEmpty() || appSid == null || appSid.isEmpty()) listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
        else listener.onNativeLoad(Collections.singletonList(new TestResponse(adPlaceId)));
    }
}
