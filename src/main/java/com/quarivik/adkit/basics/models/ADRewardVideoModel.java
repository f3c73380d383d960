/*
 * Base class for rewarded video ad models that adds a load timeout, mirroring the interstitial
 * model. loadRewardVideoAD records the listener and request data, sets isNoReturn, starts the
 * subclass load through loadRewardVideo, and then arms a CountDownTimer from the configured entry
 * timeout. Subclasses end the wait with setNoReturn(false); if they never do, the timer reports a
 * failure to the listener. mConfig must be set by initModel before loading, since the timer
 * callbacks and logs dereference it.
 */
package com.quarivik.adkit.basics.models;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;

public abstract class ADRewardVideoModel extends AdvertisementModel{

    public OnLoadRewardVideoListener mOnLoadRewardVideoListener;
    public ADRewardVideoData mAdLoadRewardVideoData;
    public ADRewardVideoData mAdShowRewardVideoData;
    public boolean isNoReturn;

    public ADRewardVideoModel() {

    }

    public void initModel(@NonNull ADOnlineConfig config, ADRewardVideoData adRequestData){
        mConfig = config;
    }

    public void release(){

    }



    /**
     * 加载激励视频
     */
    public final void loadRewardVideoAD(ADRewardVideoData data,@NonNull OnLoadRewardVideoListener loadRewardVideoListener){
        // Setting the flag before loadRewardVideo means a synchronous answer that clears it still
        // stops the later timer from failing the load.
        isNoReturn = true;
        mOnLoadRewardVideoListener = loadRewardVideoListener;
        mAdLoadRewardVideoData = data;
        loadRewardVideo(loadRewardVideoListener);
        dataTimeout(loadRewardVideoListener);
    }

    public void dataTimeout(@NonNull OnLoadRewardVideoListener onLoadRewardVideoListener){
        if(onLoadRewardVideoListener == null){
            Logger.warn(mConfig.platform+"=dataTimeout= onLoadRewardVideoListener == null");
            return;
        }
        // TIME_INTERVAL changes only when entryTimeout is above zero; for example, 3000 gives
        // roughly three one-second ticks and then onFinish.
        if(mConfig != null && mConfig.entryTimeout > 0){
            TIME_INTERVAL = mConfig.entryTimeout;
        }
        mCountDownTimer = new CountDownTimer(TIME_INTERVAL,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(mConfig != null){
                    Logger.warn(mConfig.platform+"=onAdLoaded=onTick");
                }else{
                    Logger.warn("onAdLoaded=onTick");
                }
            }

            @Override
            public void onFinish() {
                // onFinish fails the load only while no result has cleared the flag, and it passes
                // the request data stored in mAdLoadRewardVideoData.
                if(isNoReturn){
                    if(onLoadRewardVideoListener != null){
                        onLoadRewardVideoListener.onAdFailed(408,"4081001",mConfig.platform+" 超时了，，，",mAdLoadRewardVideoData);
                        Logger.warn("ADRewardVideoModel"+mConfig.platform+" 超时了，，，");
                    }
                }
            }
        };
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
    }

    public void setNoReturn(boolean noReturn) {
        isNoReturn = noReturn;
        // Cancelling stops the countdown, so onFinish never reports a timeout for this load.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        Logger.warn("ADRewardVideoModel"+mConfig.platform+" 有数据返回，没有超时，，，isNoReturn = "+isNoReturn);
    }

    public abstract void loadRewardVideo(@NonNull OnLoadRewardVideoListener loadRewardVideoListener);


    /**
     * The show data is stored before the subclass show runs, so showRewardVideoAd can read it from
     * mAdShowRewardVideoData.
     */
    public final void showRewardVideoAD(ADRewardVideoData data, @NonNull Activity activity , String adSpaceCode, @NonNull OnShowRewardVideoListener showRewardVideoListener) {
        mAdShowRewardVideoData = data;
        showRewardVideoAd(activity,adSpaceCode,showRewardVideoListener);
    }

    public abstract void showRewardVideoAd(@NonNull Activity activity , String adSpaceCode, @NonNull OnShowRewardVideoListener showRewardVideoListener);

    public void setAppDownloadListener(AppDownloadListener appDownloadListener){
        mAppDownloadListener = appDownloadListener;
    }
}
