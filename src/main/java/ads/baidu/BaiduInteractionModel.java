/*
 * Wraps a Baidu interstitial ad in the ADInteractionModel contract. initModel initializes the SDK
 * and sets the app id. It then builds one BaiduInterstitialAd for the current activity and subKey,
 * with the shared interstitialListener attached. loadInteraction and showInteractionAd store their
 * listener and the current video data in fields, then call loadAd or showAd. The listener routes
 * later SDK callbacks back to whichever listeners are still stored. initModel must run first;
 * otherwise both calls fail at once, because interstitialAd is null.
 */
package ads.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import ads.interstitial.BaiduInterstitialAd;
import ads.interstitial.BaiduInterstitialListener;
import app.util.AppContext;
import app.util.ErrorFormatter;
import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADInteractionModel;
import com.quarivik.adkit.basics.models.OnLoadInteractionListener;
import com.quarivik.adkit.basics.models.OnShowInteractionListener;
import com.baidu.mobad.feeds.BaiduNative;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class BaiduInteractionModel extends ADInteractionModel {

    /**
     * Created only on the first init that reaches this point; later inits reuse the stored context
     * rather than the one from AppContext.
     */
    public WeakReference<Context> contextRef;
    /**
     * Set by loadInteraction and nulled after the first load result (download success or failure),
     * so each load reports at most once.
     */
    public OnLoadInteractionListener loadListener;
    public ADRewardVideoData loadVideoData;
    /**
     * Kept after onAdShow and onAdClose; only onAdFailed clears it.
     */
    public OnShowInteractionListener showListener;
    public ADRewardVideoData showVideoData;

    public final String logTag = "ADInteractionModelOfBaiDu-";

    public BaiduInterstitialAd interstitialAd;//全屏贴片广告实例

    @Override
    public void initModel(@NonNull ADOnlineConfig adOnlineConfig, ADRewardVideoData mAdShowRewardVideoData) {
        super.initModel(adOnlineConfig, mAdShowRewardVideoData);
        Context context = AppContext.getContext();

        // SDK initialization runs before the context and activity checks, so it happens even when
        // those checks later abort without creating an ad.
        if (adOnlineConfig != null) {
            Logger.info("baidu初始化广告 ");
            BaiduInitializer.initialize(context, mConfig);
            Logger.debug(logTag + "-adOnlineConfig.subKey=" + adOnlineConfig.subKey);
        }


        if (context == null) {
            Logger.error(logTag + "null == context");
            return;
        }

        // The ad is bound to the foreground activity. Without one, no instance is made, and later
        // load and show calls fail with 4001562 and 4001582.
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null) {
            Logger.error(logTag + "null == activity");
            return;
        }
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        }

        // The context is read back through the weak reference. The method also stops here if
        // mConfig is null, before the ad is created.
        context = contextRef.get();
        if (context == null || mConfig == null) {
            Logger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
            return;
        }
        if (adOnlineConfig != null) {
            BaiduNative.setAppSid(context, adOnlineConfig.appKey);

            interstitialAd = new BaiduInterstitialAd(activity, adOnlineConfig.subKey);

            interstitialAd.setListener(interstitialListener);
        }else {
            Log.e("ADOfBaiDu","aDOnlineConfig ==null");
        }
    }

    @Override
    public void loadInteraction(@NonNull OnLoadInteractionListener onLoadInteractionListener) {
        // The load data is captured before the null check, so failure reports, including the
        // synchronous ones below, carry the current data.
        loadVideoData = mAdLoadRewardVideoData;
        if (interstitialAd != null) {
            Logger.error(logTag + "loadInteraction");
            try {
                // The listener is stored and reattached before loadAd, so a callback fired during
                // loading finds it.
                this.loadListener = onLoadInteractionListener;
                interstitialAd.setListener(interstitialListener);
                interstitialAd.loadAd();
            } catch (Exception e) {
                if (onLoadInteractionListener != null) {
                    // 4001561 means loadAd threw; 4001562 below means initModel never created an
                    // instance.
                    onLoadInteractionListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST, "4001561", "mInterstitialAd.load() 出现错误", loadVideoData);
                }
                e.printStackTrace();
            }
        } else {
            if (onLoadInteractionListener != null) {
                onLoadInteractionListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST, "4001562", "mInterstitialAd == null", loadVideoData);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        if (interstitialAd != null) {
            // After this, load and show report 4001562 and 4001582 until initModel builds a new
            // instance.
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void showInteractionAd(@NonNull Activity activity, String adPlaceOid,
                                  @NonNull OnShowInteractionListener onShowInteractionListener) {
        // With no listener there is nowhere to report, so the call returns silently and state is
        // left unchanged.
        if (onShowInteractionListener == null) {
            Logger.error(logTag + "null == onShowInteractionListener");
            return;
        }
        showListener = onShowInteractionListener;
        showVideoData = mAdShowRewardVideoData;
        if (interstitialAd != null) {
            Logger.error(logTag + "showRewardVideoAd");
            // If the ad is not ready, the failure is 4001581. showListener stays set, so later SDK
            // callbacks still reach it.
            if (interstitialAd.isAdReady()) {// 此时广告已经准备好，可以展示
                try {
                    interstitialAd.showAd(activity);//展示广告
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onShowInteractionListener != null) {
                        onShowInteractionListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST,
                                "4001583",
                                logTag + "mInterstitialAd.show()出现错误！！！", showVideoData);
                    }
                }
            } else {
                if (onShowInteractionListener != null) {
                    onShowInteractionListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST,
                            "4001581",
                            logTag + "过期了", showVideoData);
                }
                Logger.error(logTag + "过期了");
            }
        } else {
            if (onShowInteractionListener != null) {
                onShowInteractionListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST,
                        "4001582",
                        logTag + "过期了", showVideoData);
            }
            Logger.error(logTag + "请成功加载后在进行广告展示!!");
        }
    }


    /**
     * Created when the object is built, so the same instance is attached both in initModel and
     * again on every load.
     */
    public BaiduInterstitialListener interstitialListener = new BaiduInterstitialListener() {

        /**
         * 广告展示成功
         */
        @Override
        public void onAdShow() {
            Logger.error(logTag + "InterstitialAdListener == onAdShow");
            if (showListener != null) {
                showListener.onAdShow(showVideoData);
            }
        }

        /**
         * 广告点击
         */
        @Override
        public void onAdClick(BaiduInterstitialAd baiduInterstitialAd) {
            Logger.error(logTag + "InterstitialAdListener == onAdClick");

            if (showListener != null) {
                showListener.onAdClick(showVideoData);
            }
        }

        /**
         * 广告加载或展示失败
         */
        @Override
        public void onAdFailed(String reason) {
            Logger.error(logTag + "InterstitialAdListener == onAdFailed " + reason);

            // Both paths that finish a load (this failure and onVideoDownloadSuccess) reset the
            // no-return flag to false.
            setNoReturn(false);
            // A stored show listener takes the failure and the pending load listener is dropped.
            // For example, if load is called and then show before the download succeeds, a failure
            // reaches only the show listener, with code 4001580|reason, and the load caller hears
            // nothing.
            if (showListener != null) {
                showListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST,
                        ErrorFormatter.concat("4001580", "|", reason), ErrorFormatter.concat(logTag, "|", reason), showVideoData);
                if (loadListener != null) {
                    loadListener = null;
                }
                showListener = null;
            }
            if (loadListener != null) {

                // The load data's platform is forced to "baidu" before reporting, so a mismatched
                // platform never reaches the caller.
                if (!TextUtils.equals("baidu", loadVideoData.getPlatform())) {
                    loadVideoData.setPlatform("baidu");
                    Logger.error(logTag + "InterstitialAdListener == ADPlatform.BAIDU != mAdLoadVideoData.getPlatform() " + reason);
                }
                // The code and message are built by ErrorFormatter.concat from 4001560 or logTag,
                // "|" and the SDK's reason.
                loadListener.onAdFailed(HttpURLConnection.HTTP_BAD_REQUEST, ErrorFormatter.concat("4001560", "|", reason), ErrorFormatter.concat(logTag, "|", reason), loadVideoData);
                loadListener = null;
            }

        }

        /**
         * 广告关闭
         */
        @Override
        public void onAdClose() {
            Logger.error(logTag + "InterstitialAdListener == onAdClose");
            if (showListener != null) {
                showListener.onAdClose(showVideoData);
            }
        }

        /**
         * 广告素材下载成功
         */
        @Override
        public void onVideoDownloadSuccess() {
            Logger.error(logTag + "InterstitialAdListener == onVideoDownloadSuccess");
            setNoReturn(false);
            if (loadListener != null) {
                // Load success is reported as onInteractionAdLoad followed by onRenderSuccess. The
                // listener is then cleared, so a repeated download event does not report again.
                loadListener.onInteractionAdLoad(loadVideoData);
                loadListener.onRenderSuccess(loadVideoData);

                loadListener = null;
            }
        }

    };
}
