// Stand-in for the Baidu Mobads SDK, not the real SDK.
package ads.interstitial;

public interface BaiduInterstitialListener {
    void onAdShow();
    void onAdClick(BaiduInterstitialAd ad);
    void onAdFailed(String reason);
    void onAdClose();
    void onVideoDownloadSuccess();
}
