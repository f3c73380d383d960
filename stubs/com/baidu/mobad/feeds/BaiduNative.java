// Stand-in for the Baidu Mobads SDK, not the real SDK.
// It loads no ads: each request reports LOAD_AD_FAILED to the listener it was made with.
package com.baidu.mobad.feeds;

import android.content.Context;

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

    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) { this.listener = listener; }

    public static void setAppSid(Context context, String sid) { appSid = sid; }

    public void makeRequest(RequestParameters parameters) {
        if (listener != null) listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }
}
