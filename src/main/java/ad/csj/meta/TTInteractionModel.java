/*
 * Wraps one interstitial express ad from the ad SDK behind the ADInteractionModel contract.
 * initModel must run first: it builds the SDK's TTAdNative and a one-ad AdSlot from the online
 * config. loadInteraction then requests the ad, attaches interaction callbacks, stores the ad in
 * expressAd and starts rendering. showInteractionAd displays the stored ad once and clears the
 * field. Load results go to the listener passed to loadInteraction, render results to the
 * inherited load listener, and show, click and close events to showListener. Download milestones
 * of download-type ads pass through report methods whose flags let each one reach
 * mAppDownloadListener only once until initModel resets them.
 */
package ad.csj.meta;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.AppContext;
import app.util.Logger;
import app.util.ErrorFormatter;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADInteractionModel;
import com.quarivik.adkit.basics.models.AppDownloadListener;
import com.quarivik.adkit.basics.models.OnAdvertisementListener;
import com.quarivik.adkit.basics.models.OnLoadInteractionListener;
import com.quarivik.adkit.basics.models.OnShowInteractionListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTInteractionModel extends ADInteractionModel {
    /**
     * Prefix for every log line and for some failure messages, so entries from this model can be
     * filtered.
     */
    public final String logTag = "ADInteractionModelOfTT-";
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public AdSlot adSlot;
    /**
     * Weak, so holding this model does not by itself keep the context reachable. It is filled only
     * on the first initModel call and cleared by release.
     */
    public WeakReference<Context> contextRef;
    public OnShowInteractionListener showListener;
    /**
     * Set on the first active-download callback and cleared by onIdle; it only decides whether the
     * one-time "downloading" log line is printed.
     */
    public boolean downloadActive = false;

    /**
     * Snapshot of mAdLoadRewardVideoData taken in loadInteraction; shownRewardData is the matching
     * snapshot taken in showInteractionAd. Callbacks report these snapshots, so later changes to
     * the inherited fields do not change what a pending callback passes on.
     */
    public ADRewardVideoData loadedRewardData;
    public ADRewardVideoData shownRewardData;
    /**
     * This flag and the next two are once-only guards for reportDownloadActive, reportInstalled
     * and reportDownloadFinished; initModel resets all three.
     */
    public boolean downloadActiveReported;
    public boolean installedReported;
    public boolean downloadFinishedReported;
    /**
     * Set by onDownloadPaused; the next active callback with a nonzero total clears it and reports
     * a resume.
     */
    public boolean downloadPaused;

    @Override
    public void initModel(@NonNull ADOnlineConfig mConfig, ADRewardVideoData rewardVideoData) {
        // The base call comes first because the checks and the SDK setup below read this.mConfig.
        super.initModel(mConfig, rewardVideoData);

        Context context = AppContext.get();
        if(context==null){
            Logger.error(logTag + "null == context");
            return;
        }
        // The context is captured only once, so later calls keep using the stored reference even
        // if AppContext.get returns a different object.
        if (contextRef == null) {
            contextRef = new WeakReference<Context>(context);
        }
        // Read back through the weak reference, because the referent may already have been
        // collected.
        context = contextRef.get();
        if (context == null||this.mConfig==null|| mConfig==null) {
            Logger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
            return;
        }
        // Resetting the once-only flags lets a newly initialised model report each download
        // milestone again.
        downloadActiveReported =false;
        installedReported=false;
        downloadFinishedReported=false;
        downloadPaused=false;
        // The SDK manager is obtained through TTAdManagerHolder with the config's appKey. The
        // config's subKey becomes the slot's code id below.
        TTAdManager ttAdManager = TTAdManagerHolder.getManager(context, this.mConfig.appKey);
        adNative = ttAdManager.createAdNative(context);
        //创建广告请求参数AdSlot
        adSlot = new AdSlot.Builder()
                .setCodeId(this.mConfig.subKey)
                // setSupportDeepLink:是否支持DeepLink。value为true支持，false不支持。
                .setSupportDeepLink(true)
                //模板广告期望的大小
                .setExpressViewAcceptedSize(350, 350)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .build();
    }

    @Override
    public void loadInteraction(@NonNull OnLoadInteractionListener onLoadInteractionListener) {
        // The snapshot is taken before the async request, so the callbacks report the data that
        // was current when loading started.
        loadedRewardData = mAdLoadRewardVideoData;
        try {
            // If initModel returned early or release ran, adNative is null; the resulting
            // NullPointerException falls into the catch below, which reports code 4001518.
            adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.error(logTag + "onError" + " == " + code + message);

                    if (onLoadInteractionListener != null) {
                        // The code and message handed on combine a fixed prefix with the SDK's
                        // code and message through ErrorFormatter, joined with "|".
                        onLoadInteractionListener.onAdFailed(400, ErrorFormatter.joinCode("4001500", "|", code), ErrorFormatter.joinMessage(logTag,"|", message), loadedRewardData);
                        setNoReturn(false);
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    Logger.error(logTag + "onNativeExpressAdLoad()" + " == Interaction ad load");
                    // This runs before the list is checked, so every delivered load response
                    // clears the flag, usable or not.
                    setNoReturn(false);
                    if (null != list && !list.isEmpty()) {
                        TTNativeExpressAd mTTNativeExpressAd = list.get(0);

                        if (null == mTTNativeExpressAd) {
                            if (onLoadInteractionListener != null) {
                                onLoadInteractionListener.onAdFailed(400, "4001101", "mTTNativeExpressAd=null", loadedRewardData);

                            }
                            return;
                        }

                        // The interaction listener is bound before the ad is stored and rendered,
                        // so the render callbacks that render() triggers are already wired to the
                        // load listener.
                        bindInteractionListener(mTTNativeExpressAd);
                        setExpressAd(TTInteractionModel.this, mTTNativeExpressAd);
                        getExpressAd(TTInteractionModel.this).render();

                        // Load success is reported as soon as rendering is requested, not once it
                        // finishes; the render outcome arrives separately through onRenderSuccess
                        // or onRenderFail.
                        if (onLoadInteractionListener != null) {
                            onLoadInteractionListener.onInteractionAdLoad(loadedRewardData);
                        }
                    } else {

                        if (onLoadInteractionListener != null) {
                            // A null list and an empty list both end here with 4001101, the same
                            // code used for a null first element.
                            onLoadInteractionListener.onAdFailed(400, "4001101", "list.isEmpty()=null", loadedRewardData);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (onLoadInteractionListener != null) {
                onLoadInteractionListener.onAdFailed(400, "4001518", "onVideoError", loadedRewardData);
            }
        }
    }


    @Override
    public void showInteractionAd(@NonNull Activity activity, String adPlaceOid, @NonNull OnShowInteractionListener onShowInteractionListener) {
        // Checked anyway, because @NonNull is not enforced at runtime.
        if (onShowInteractionListener == null) {
            Logger.error(logTag + "showRewardVideoAd()" + " == null == onShowInteractionListener");
            return;
        }
        // The interaction callbacks bound at load time read this field when an event fires, so the
        // listener from the latest show call receives the clicks, shows and closes.
        this.showListener = onShowInteractionListener;
        shownRewardData=mAdShowRewardVideoData;
        if (this.expressAd != null) {
            // The download listener is attached at show time, not load time, and only
            // download-type ads receive one.
            bindDownloadListener(this.expressAd);
            Logger.error(logTag + "showInteractionAd()" + " == mTTNativeExpressAd != null");
            try {
                this.expressAd.showInteractionExpressAd(activity);
                // Clearing the field makes a second show call fail with 4001516 until a new ad
                // loads. If showing throws, the field stays set, so the same ad can be shown
                // again.
                this.expressAd=null;
            } catch (Exception e) {
                e.printStackTrace();
                if (this.showListener != null) {
                    this.showListener.onAdFailed(400, "4001517",
                            "onVideoError-Exception", shownRewardData);
                }
            }
        } else {
            Logger.error(logTag + "showInteractionAd()" + " == 请先加载广告");
            if (this.showListener != null) {
                this.showListener.onAdFailed(400, "4001516", logTag + "showRewardVideoAd()" + " == 请先加载广告", shownRewardData);
            }
        }
    }


    @Override
    public void release() {
        // Clears the SDK handles, the context and the config, so loading again needs a new
        // initModel. expressAd, showListener and the report flags are left as they are.
        super.release();
        adNative = null;
        adSlot = null;
        contextRef = null;
        mConfig = null;
        mAppDownloadListener=null;
    }



    private void bindDownloadListener(TTNativeExpressAd mTTNativeExpressAd) {
        if (mTTNativeExpressAd == null) {
            return;
        }
        try {
            // Only download-type ads get download callbacks; for any other type this method does
            // nothing.
            if (TTAdConstant.INTERACTION_TYPE_DOWNLOAD == mTTNativeExpressAd.getInteractionType()) {
                mTTNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadActive =false;
                        Logger.error(logTag + "onIdle()");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadActive) {
                            downloadActive = true;

                            Logger.error(logTag + "onDownloadActive()" + " == 下载中，点击下载区域暂停");
                        }
                        // The zero-total branch skips the percentage, which would divide by zero.
                        // With a known total, 512 of 2048 bytes logs 25%. A resume is reported
                        // only in the known-total branch, so downloadPaused stays set through
                        // zero-total callbacks.
                        if (totalBytes == 0L) {
                            Logger.info(logTag + " 下载中，点击图片暂停 0%");
                            // Because reportDownloadActive is guarded, only the first progress
                            // callback since initModel reaches the app listener; later ones are
                            // only logged.
                            forwardDownloadActive(TTInteractionModel.this,totalBytes, currBytes, fileName, appName);
                        } else {
                            Logger.info("csj 下载中，点击图片暂停"+(100L * currBytes / totalBytes) + "%");
                            forwardDownloadActive(TTInteractionModel.this,totalBytes, currBytes, fileName, appName);

                            if (downloadPaused) {
                                downloadPaused = false;
                                // Resumes use the unguarded reportDownloadResumed, so each pause
                                // and resume cycle sends onDownloadActive to the app listener
                                // again.
                                forwardDownloadResumed(TTInteractionModel.this,totalBytes, currBytes, fileName, appName);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadPaused()" + " == 下载暂停，点击下载区域继续 ");
                        // Pauses are forwarded on every callback with no once-only guard.
                        // getPauseListener and getPauseListenerRef both return
                        // mAppDownloadListener, so the null check and the call use the same field.
                        downloadPaused = true;
                        if (getPauseListener(TTInteractionModel.this) != null) {
                            getPauseListenerRef(TTInteractionModel.this).onDownloadPaused(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFailed()" + " == 下载失败，点击下载区域重新下载");
                        // Failures are also forwarded every time; both accessors return
                        // mAppDownloadListener.
                        if (getFailListener(TTInteractionModel.this) != null) {
                            getFailListenerRef(TTInteractionModel.this).onDownloadFailed(totalBytes, currBytes, fileName, appName);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFinished()" + " == 下载完成，点击下载区域重新下载");
                        forwardDownloadFinished(TTInteractionModel.this,totalBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.error(logTag + "onInstalled()" + " == 安装完成，点击下载区域打开");
                        forwardInstalled(TTInteractionModel.this,fileName, appName);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();

            Logger.error(logTag + "绑定下载事件时出现错误");
            // A binding error is reported as a download failure with zero byte counts and the text
            // "null" for both names.
            if (mAppDownloadListener != null) {
                mAppDownloadListener.onDownloadFailed(0L, 0L, "null", "null");
            }
        }
    }


    /**
     * Show, click and close events go to showListener, while render outcomes go to the inherited
     * mOnLoadInteractionListener. The listener is bound per ad instance and captures that instance
     * for the dismiss cleanup.
     */
    private void bindInteractionListener(TTNativeExpressAd mTTNativeExpressAd) {
        try {
            mTTNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger.error(logTag + "onAdClicked()" + " == Interaction bar click");
                    if (showListener != null) {
                        showListener.onAdClick(shownRewardData);
                    }
                }

                @Override
                public void onAdDismiss() {
                    Logger.error(logTag + "onAdClose()" + " == Interaction close");
                    if (showListener != null) {
                        showListener.onAdClose(shownRewardData);
                    }
                    // The identity check clears expressAd only if it still holds this same ad, so
                    // a newer loaded ad stored there is not destroyed. The captured ad is then
                    // destroyed in the next block either way.
                    if (expressAd != null && mTTNativeExpressAd == expressAd) {
                        try {
                            expressAd.destroy();
                            expressAd = null;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (mTTNativeExpressAd != null) {
                        try {
                            mTTNativeExpressAd.destroy();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }


                @Override
                public void onAdShow(View view, int type) {
                    Logger.error(logTag + "onAdShow()" + " == Interaction show");
                    if (showListener != null) {
                        showListener.onAdShow(shownRewardData);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Logger.error(logTag + "onAdFailed()" + " == Interaction error");
                    // A render failure is reported as a load failure, with the SDK's numeric code
                    // turned into a string.
                    setNoReturn(false);
                    if (mOnLoadInteractionListener != null) {
                        mOnLoadInteractionListener.onAdFailed(400, String.valueOf(code), msg,shownRewardData);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger.error(logTag + "onRenderSuccess()" + " == Interaction complete");
                    if (mOnLoadInteractionListener != null) {
                        mOnLoadInteractionListener.onRenderSuccess(loadedRewardData);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mOnLoadInteractionListener != null) {
                mOnLoadInteractionListener.onAdFailed(400, "4001519", logTag + "绑定事件时出现错误", shownRewardData);
            }
        }
    }

    /**
     * Static accessors that take the model explicitly. All four download-listener getters return
     * the same mAppDownloadListener.
     */
    public static AppDownloadListener getFailListener(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.mAppDownloadListener;
    }

    public static AppDownloadListener getPauseListener(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.mAppDownloadListener;
    }


    /**
     * Not guarded by a flag; it reports the resume through onDownloadActive on the app listener.
     */
    private void reportDownloadResumed(long totalBytes, long currBytes, String fileName, String appName) {
        Logger.info("csj 继续下载");
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
    }

    public static AppDownloadListener getPauseListenerRef(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.mAppDownloadListener;
    }
    public static AppDownloadListener getFailListenerRef(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.mAppDownloadListener;
    }

    /**
     * Passes only the first active-download event to the listener; later calls return until
     * initModel clears the flag.
     */
    private void reportDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if(downloadActiveReported){
            return;
        }
        downloadActiveReported =true;
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
        }
    }
    /**
     * Once-only like reportDownloadActive, guarded by installedReported.
     */
    private void reportInstalled(String fileName, String appName) {
        if(installedReported){
            return;
        }
        installedReported =true;
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onInstalled(fileName, appName);
        }
    }
    /**
     * Once-only, guarded by downloadFinishedReported.
     */
    private void reportDownloadFinished(long totalBytes, String fileName, String appName) {
        if(downloadFinishedReported){
            return;
        }
        downloadFinishedReported =true;
        if (mAppDownloadListener != null) {
            mAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
        }
    }

    /**
     * Static forwarders take the model explicitly and call its private report methods; the
     * download listener above reaches them through these.
     */
    public static void forwardInstalled(TTInteractionModel ttInteractionModel, String fileName, String appName) {
        ttInteractionModel.reportInstalled(fileName,appName);
    }

    public static void forwardDownloadFinished(TTInteractionModel ttInteractionModel, long totalBytes, String fileName, String appName) {
        ttInteractionModel.reportDownloadFinished(totalBytes,fileName,appName);

    }

    public static void forwardDownloadActive(TTInteractionModel ttInteractionModel, long totalBytes, long currBytes, String fileName, String appName) {
        ttInteractionModel.reportDownloadActive(totalBytes,currBytes,fileName,appName);
    }
    public static  void forwardDownloadResumed(TTInteractionModel ttInteractionModel,long totalBytes, long currBytes, String fileName, String appName){
        ttInteractionModel.reportDownloadResumed(totalBytes,currBytes,fileName,appName);
    }

    /**
     * Lets static callers attach this model's interaction callbacks to a given ad.
     */
    public static void forwardBindInteractionListener(TTInteractionModel ttInteractionModel, TTNativeExpressAd mTTNativeExpressAd) {
        ttInteractionModel.bindInteractionListener(mTTNativeExpressAd);
    }

    public static TTNativeExpressAd getExpressAd(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.expressAd;
    }

    /**
     * Returns the ad it was given, so a caller can store and use it in one expression.
     */
    public static TTNativeExpressAd setExpressAd(TTInteractionModel ttInteractionModel, TTNativeExpressAd mTTNativeExpressAd){
        ttInteractionModel.expressAd=mTTNativeExpressAd;
        return mTTNativeExpressAd;
    }

    /**
     * Returns the value written; setDownloadPaused below follows the same pattern.
     */
    public static boolean setDownloadActive(TTInteractionModel ttInteractionModel, boolean active){
        ttInteractionModel.downloadActive=active;
        return active;
    }

    public static boolean isDownloadActive(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.downloadActive;
    }

    public static boolean setDownloadPaused(TTInteractionModel ttInteractionModel, boolean paused) {
        ttInteractionModel.downloadPaused=paused;
        return paused;
    }

    public static boolean isDownloadPaused(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.downloadPaused;
    }

    /**
     * Returns the listener stored by the latest showInteractionAd call, or null before any show.
     */
    public static OnShowInteractionListener getShowListener(TTInteractionModel ttInteractionModel) {
        return ttInteractionModel.showListener;
    }
}
