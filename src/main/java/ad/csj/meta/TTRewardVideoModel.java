/*
 * Adapts a reward-video ad SDK to the ADRewardVideoModel contract. initModel builds the native
 * loader and an ad slot from the config keys. loadRewardVideo requests an ad and forwards the load
 * results to the caller's listener. showRewardVideoAd plays the loaded ad once and sends playback
 * events to the show listener. The ad from the load callback is kept in rewardVideoAd, and its
 * interaction callbacks read showListener and showData, which are set only when show is called, so
 * the calls must run init, then load, then show. For app-download ads, download events go on to
 * mAppDownloadListener.
 */
package ad.csj.meta;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.util.AppContext;
import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADRewardVideoModel;
import com.quarivik.adkit.basics.models.AppDownloadListener;
import com.quarivik.adkit.basics.models.OnAdvertisementListener;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;

public class TTRewardVideoModel extends ADRewardVideoModel {

    public final String logTag = "ADRewardVideoModelOfTT-";
    /**
     * Held weakly so the model does not keep the context alive; it is assigned only when null, so
     * later initModel calls reuse the first context until release clears it.
     */
    public WeakReference<Context> contextRef;
    public TTRewardVideoAd rewardVideoAd;
    public TTAdNative adNative;
    public AdSlot adSlot;
    public OnShowRewardVideoListener showListener;
    /**
     * loadedData and showData are captured at load and show time, and every callback reports these
     * fields, so a later load or show changes what pending callbacks report.
     */
    public ADRewardVideoData loadedData;
    public ADRewardVideoData showData;

    /**
     * downloading changes only from download callbacks; downloadPaused is set on pause and cleared
     * by the next progress event that has a nonzero total.
     */
    public boolean downloading;    //是否正在下载
    public boolean downloadPaused; //下载是否暂停
    /**
     * These three flags make the matching report methods fire at most once; initModel resets them,
     * and release does not.
     */
    public boolean downloadActiveReported;
    public boolean downloadFinishedReported;
    public boolean installedReported;


    @Override
    public void initModel(@NonNull ADOnlineConfig config, ADRewardVideoData data) {
        // The checks below read mConfig, a base-class field, together with the config argument.
        super.initModel(config, data);
        Context context = AppContext.getContext();
        if (context == null) {
            Logger.error(logTag + "null == context");
            return;
        } else {
            if (contextRef == null) {
                contextRef = new WeakReference<>(context);
            }
        }
        // The referent can already be cleared; then setup is skipped, adNative and adSlot keep
        // their old values, and a later load on a null adNative fails inside its try with code
        // 4001134.
        Context c = contextRef.get();
        if (c != null && mConfig != null && config != null) {
            // Clears the one-shot download flags so the newly set up ad can report its download
            // events again; downloading is not reset here.
            downloadActiveReported = false;
            installedReported = false;
            downloadFinishedReported = false;
            downloadPaused = false;
            // appKey selects the SDK manager and subKey becomes the slot code id.
            adNative = TTAdManagerHolder.getManager(c, mConfig.appKey).createAdNative(c);
            // Requests vertical orientation, a 1080x1920 image size, deep-link support and a fixed
            // reward amount of 3.
            adSlot =
                    new AdSlot.Builder()
                            .setCodeId(mConfig.subKey)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920)
                            .setRewardName("金币")
                            .setRewardAmount(3)
                            .setUserID("user123")
                            .setMediaExtra("media_extra")
                            .setOrientation(TTAdConstant.VERTICAL)
                            .build();
        } else {
            Logger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
        }
    }

    @Override
    public void loadRewardVideo(@NonNull OnLoadRewardVideoListener loadListener) {
        loadedData = mAdLoadRewardVideoData;
        try {
            adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    Logger.error(logTag + "onError == " + code + message);
                    setNoReturn(false);
                    if (loadListener != null) {
                        // Every failure uses 400 with a distinct string code per path: 4001101 for
                        // SDK errors, 4001502 for a null ad, 4001134 for an exception thrown by
                        // the load call.
                        loadListener.onAdFailed(400, "4001101", message, loadedData);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // A null ad is reported as a failure and leaves rewardVideoAd unchanged.
                    if (ad == null) {
                        Logger.error(logTag + "onRewardVideoAdLoad() ad== null");
                        if (loadListener != null) {
                            loadListener.onAdFailed(400, "4001502", "onRewardVideoAdLoad() ad== null", loadedData);
                        }
                        return;
                    }
                    Logger.error(logTag + "onRewardVideoAdLoad() == rewardVideoAd loaded");
                    setNoReturn(false);
                    // The listener is told before the ad is stored, so code run synchronously
                    // inside onRewardVideoAdLoad still sees the previous rewardVideoAd value.
                    if (loadListener != null) {
                        loadListener.onRewardVideoAdLoad(loadedData);
                    }

                    rewardVideoAd = ad;
                    // Each interaction event forwards to showListener with showData; before any
                    // show call showListener is null and the events are only logged.
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Logger.error(logTag + "onAdShow() == rewardVideoAd show");
                            if (showListener != null) {
                                showListener.onAdShow(showData);
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Logger.error(logTag + "onAdVideoBarClick() == rewardVideoAd bar click");
                            if (showListener != null) {
                                showListener.onAdClick(showData);
                            }
                        }

                        @Override
                        public void onAdClose() {
                            Logger.error(logTag + "onAdClose() == rewardVideoAd close");
                            if (showListener != null) {
                                showListener.onAdClose(showData);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            Logger.error(logTag + "onVideoComplete() == rewardVideoAd complete");
                            if (showListener != null) {
                                showListener.onVideoComplete(showData);
                            }
                        }

                        @Override
                        public void onVideoError() {
                            setNoReturn(false);
                            Logger.error(logTag + "onVideoError() == rewardVideoAd error");
                            if (showListener != null) {
                                showListener.onAdFailed(400, "4001131", "onVideoError", showData);
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            Logger.error(logTag + "onRewardVerify() == verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                            // Only verified rewards are forwarded; the amount and name are just
                            // logged.
                            if (rewardVerify && showListener != null) {
                                showListener.onRewardVerify(showData);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            // Skipping is logged but not forwarded to the show listener.
                            Logger.error(logTag + "onSkippedVideo() == onSkippedVideo ");
                        }
                    });
                }


                @Override
                public void onRewardVideoCached() {
                    // Arrives as a separate callback from onRewardVideoAdLoad and is forwarded as
                    // its own event.
                    Logger.error(logTag + "onRewardVideoCached() == rewardVideoAd video cached");
                    if (loadListener != null) {
                        loadListener.onRewardVideoCached(loadedData);
                    }
                }
            });
        } catch (Exception e) {
            // Catches only what the load call throws synchronously; errors delivered later arrive
            // through onError instead.
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onAdFailed(400, "4001134", "onVideoError", loadedData);
            }
        }

    }

    @Override
    public void showRewardVideoAd(@NonNull Activity activity, String adSpaceCode, @NonNull OnShowRewardVideoListener listener) {
        // With no listener there is nobody to notify, so the call returns without a failure
        // callback.
        if (listener == null) {
            Logger.error(logTag + "showRewardVideoAd() == null == onShowRewardVideoListener");
            return;
        }
        showListener = listener;
        showData = mAdShowRewardVideoData;
        // The download listener is bound before showing, so download events started from the ad
        // are caught.
        if (rewardVideoAd != null) {
            //监听下载事件
            bindDownloadListener(rewardVideoAd);
            Logger.error(logTag + "showRewardVideoAd() == mTTRewardVideoAd != null");
            try {
                // If this call throws, rewardVideoAd is not cleared and a retry can reuse it;
                // after a normal show, a second show without a new load takes the else branch and
                // fails with 4001132.
                rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // 广告只展示一次
                rewardVideoAd = null;
            } catch (Exception e) {
                e.printStackTrace();
                if (showListener != null) {
                    showListener.onAdFailed(400, "4001133", "onVideoError-Exception", showData);
                }
            }
        } else {
            Logger.error(logTag + "showRewardVideoAd() == 请先加载广告");
            // Show without a loaded ad is reported through the listener rather than thrown.
            showListener.onAdFailed(
                    400,
                    "4001132",
                    logTag + "showRewardVideoAd() == 请先加载广告",
                    showData);
        }
    }

    @Override
    public void release() {
        // Drops SDK and context references; because contextRef becomes null, the next initModel
        // takes a fresh context.
        super.release();
        rewardVideoAd = null;
        adNative = null;
        adSlot = null;
        contextRef = null;
        mConfig = null;
    }


    /**
     * Binds only for ads whose interaction type is download; other ad types get no download
     * listener.
     */
    private void bindDownloadListener(TTRewardVideoAd ad) {
        if (ad == null) {
            return;
        }
        try {
            if (TTAdConstant.INTERACTION_TYPE_DOWNLOAD == ad.getInteractionType()) {

                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                        Logger.error(logTag + "onIdle()");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Logs once per change into the downloading state, since onIdle sets it
                        // back to false.
                        if (!downloading) {
                            downloading = true;
                            Logger.error(logTag + "onDownloadActive() == 下载中，点击下载区域暂停");
                        }
                        // Guards the percentage division below against a zero total.
                        if (totalBytes == 0) {
                            //总大小为0时按0%处理
                            Logger.info(logTag + " 下载中，点击图片暂停 0%");
                            reportDownloadActive(totalBytes, currBytes, fileName, appName);
                        } else {
                            // Example: currBytes 250 and totalBytes 1000 give 250*100/1000 = 25;
                            // the percentage is only logged.
                            long p = currBytes * 100L / totalBytes;
                            Logger.info("csj " + "下载中，点击图片暂停" + p + "%");
                            reportDownloadActive(totalBytes, currBytes, fileName, appName);
                            // Detects a resume: after onDownloadPaused, the next progress event
                            // with a nonzero total clears the flag and forwards onDownloadActive
                            // again, bypassing the one-shot guard.
                            if (downloadPaused) {
                                downloadPaused = false;
                                resumeDownloadActive(totalBytes, currBytes, fileName, appName);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadPaused() == 下载暂停，点击下载区域继续 ");
                        downloadPaused = true;
                        if (mAppDownloadListener != null) {
                            mAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFailed() == 下载失败，点击下载区域重新下载");
                        if (mAppDownloadListener != null) {
                            // Failures are forwarded each time, not guarded by a flag.
                            mAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFinished() == 下载完成，点击下载区域重新下载");
                        reportDownloadFinished(totalBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.error(logTag + "onInstalled() == 安装完成，点击下载区域打开");
                        reportInstalled(fileName, appName);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag + "绑定下载事件时出现错误");
            if (mAppDownloadListener != null) {
                // A binding error is reported as a download failure with zero sizes and "null"
                // names.
                mAppDownloadListener.onDownloadFailed(0, 0, "null", "null");
            }
        }
    }

    /**
     * Forwards only the first progress event; later progress is ignored until initModel resets the
     * flag.
     */
    private void reportDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (downloadActiveReported) {
            return;
        }
        downloadActiveReported = true;
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
    }

    /**
     * Forwards the first completion only; repeated finish callbacks are dropped.
     */
    private void reportDownloadFinished(long totalBytes, String fileName, String appName) {
        if (downloadFinishedReported) {
            return;
        }
        downloadFinishedReported = true;
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
        }
    }

    /**
     * Forwards the first install event only.
     */
    private void reportInstalled(String fileName, String appName) {
        if (installedReported) {
            return;
        }
        installedReported = true;
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onInstalled(fileName, appName);
        }
    }

    /**
     * Unguarded by any flag, so it forwards on every detected resume.
     */
    private void resumeDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.info("csj " + "继续下载");
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
    }
}
