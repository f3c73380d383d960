// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {
    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    View getExpressAdView();
    int getImageMode();
    int getInteractionType();
    void setExpressInteractionListener(ExpressAdInteractionListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
    void render();
    void showInteractionExpressAd(Activity activity);
    void destroy();
}
