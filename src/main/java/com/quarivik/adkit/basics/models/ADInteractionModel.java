/*
 * Base class for interstitial ad models that puts a timeout around each load. loadInteractionAD
 * stores the listener and request data, raises isNoReturn, lets the subclass start its load, and
 * then starts a countdown. A subclass that gets an answer calls setNoReturn(false), which cancels
 * the countdown; otherwise onFinish reports a failure to the listener. showInteractionAd stores
 * the show data before handing off to the subclass. initModel must run first, because the timeout
 * and its log messages read mConfig.
 */
package com.quarivik.adkit.basics.models;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;

import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;

public abstract class ADInteractionModel extends AdvertisementModel{

    public final String TAG = "ADInteractionModel-";
    public OnLoadInteractionListener mOnLoadInteractionListener;
    public ADRewardVideoData mAdLoadRewardVideoData;
    public ADRewardVideoData mAdShowRewardVideoData;
    /**
     * 是否返回了
     */
    public boolean isNoReturn;


    public ADInteractionModel() {

    }

    public void initModel(@NonNull ADOnlineConfig config, ADRewardVideoData adRequestData){
        mConfig = config;
    }

    public void release(){

    }

    /**
     * 加载模版插屏广广告
     */
    public final void loadInteractionAD(ADRewardVideoData data,@NonNull OnLoadInteractionListener onLoadInteractionListener){
        // The flag is raised before the subclass load. If a result arrives during loadInteraction,
        // clearing the flag still silences the timer that is created afterwards.
        isNoReturn = true;
        mOnLoadInteractionListener = onLoadInteractionListener;
        mAdLoadRewardVideoData = data;
        loadInteraction(onLoadInteractionListener);
        dataTimeout(onLoadInteractionListener);
    }


    public void dataTimeout(@NonNull OnLoadInteractionListener onLoadInteractionListener){
        if(onLoadInteractionListener == null){
            Logger.warn(mConfig.platform+"=dataTimeout= onLoadInteractionListener == null");
            return;
        }
        // A positive entryTimeout replaces the inherited TIME_INTERVAL, and zero or a negative
        // value keeps its current value. With entryTimeout 5000, onTick fires about once a second
        // and onFinish fires after five seconds.
        if(mConfig != null && mConfig.entryTimeout > 0){
            TIME_INTERVAL = mConfig.entryTimeout;
        }
        mCountDownTimer = new CountDownTimer(TIME_INTERVAL,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if(mConfig != null){
                    Logger.warn(TAG+mConfig.platform+"=onAdLoaded=onTick");
                }else{
                    Logger.warn("onAdLoaded=onTick");
                }
            }

            @Override
            public void onFinish() {
                // The timeout is reported only if setNoReturn(false) has not been called since the
                // load began, so a late finish after a result does nothing.
                if(isNoReturn){
                    if(onLoadInteractionListener != null){
                        onLoadInteractionListener.onAdFailed(408,"4081051",mConfig.platform+" 超时了，，，",mAdLoadRewardVideoData);
                        Logger.warn(TAG+""+mConfig.platform+" 超时了，，，");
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
        // Cancelling drops the pending onFinish, so the listener gets no timeout after a real
        // result.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        Logger.warn(TAG+""+mConfig.platform+" 有数据返回，没有超时，，，isNoReturn = "+isNoReturn);
    }

    /**
     * 加载模版插屏广广告
     */
    public abstract void loadInteraction(@NonNull OnLoadInteractionListener onLoadInteractionListener);

    public final void showInteractionAd(ADRewardVideoData data, @NonNull Activity activity, String adPlaceOid, @NonNull OnShowInteractionListener onShowInteractionListener) {
        mAdShowRewardVideoData = data;
        showInteractionAd(activity,adPlaceOid,onShowInteractionListener);
    }

    public abstract void showInteractionAd(@NonNull Activity activity , String adPlaceOid, @NonNull OnShowInteractionListener onShowInteractionListener);

    public void setAppDownloadListener(AppDownloadListener appDownloadListener){
        mAppDownloadListener = appDownloadListener;
    }
}
