// Stand-in for the Baidu Mobads SDK splash ad, not the real SDK.
// It loads no ad: creating it reports the failure "no ad" to the listener.
package adsdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashLoader {
    public SplashLoader(Activity activity, ViewGroup container, SplashLoadListener listener, String adPlaceId, boolean canClick) {
        if (listener != null) listener.onAdFailed("no ad (stand-in SDK)");
    }
}
