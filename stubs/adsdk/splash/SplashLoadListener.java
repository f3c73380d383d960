// Stand-in for the Baidu Mobads SDK splash ad, not the real SDK.
package adsdk.splash;

public interface SplashLoadListener {
    void onAdPresent();
    void onAdClick();
    void onAdDismissed();
    void onAdFailed(String reason);
}
