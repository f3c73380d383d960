// Stand-in for the Baidu Mobads SDK, not the real SDK.
// It loads no ads: loadAd() reports the failure "no ad" to the listener set.
package ads.interstitial;

import android.app.Activity;

public class BaiduInterstitialAd {
    private BaiduInterstitialListener listener;

    public BaiduInterstitialAd(Activity activity, String adPlaceId) {}

    public void setListener(BaiduInterstitialListener listener) { this.listener = listener; }

    /**
     * Always fails at once; the real SDK requests an ad.
     */
    public void loadAd() { if (listener != null) listener.onAdFailed("no ad (stand-in SDK)"); }

    public boolean isAdReady() { return false; }

    public void showAd(Activity activity) {}

    public void destroy() { listener = null; }
}
