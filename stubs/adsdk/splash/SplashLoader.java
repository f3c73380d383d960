// Stand-in for the Baidu Mobads SDK splash ad, not the real SDK.
// With an ad place it shows a test splash (a text view) in the container, reports it present, a tap on
// it as a click, and dismisses it after DURATION_MS; without one it reports the failure "no ad".
package adsdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashLoader {
    public static final long DURATION_MS = 3000;
    public TextView adView;

    public SplashLoader(Activity activity, ViewGroup container, SplashLoadListener listener, String adPlaceId, boolean canClick) {
        if (listener == null) return;
        if (adPlaceId == null || adPlaceId.isEmpty() || container == null) {
            listener.onAdFailed("no ad (stand-in SDK)");
            return;
        }
        adView = new TextView(activity);
        adView.setText("百度开屏测试广告");
        if (canClick) adView.setOnClickListener(v -> listener.onAdClick());
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        // The real SDK fetches the splash from its server; here nothing is fetched.
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdDismissed, DURATION_MS);
    }
}
