/*
 * Requests reward video ads for an ad space through the inherited AdvertisementWrapper, either by
 * preloading with a load listener or by loading and showing at once with a show listener. Each
 * path normalizes the extra string, sets the shared mAdStyle field to 4, calls initSpaceState and
 * builds an ADRewardVideoData record with a timestamp trace id. It then sends a request event
 * through ReportManager before handing off to the inherited loadRewardVideo or showRewardVideoAd.
 * The show path rejects a null activity or an empty space code by sending a "400" resource event
 * and calling onAdFailed.
 */
package com.xiaomi.polymer.ad.wrapper.Impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.NumberParser;
import app.util.TimeUtils;
import ad.report.ReportManager;
import ad.report.RewardVideoInfoFactory;

import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.xiaomi.polymer.ad.wrapper.AdvertisementWrapper;

public class RewardVideoWrapperImpl extends AdvertisementWrapper {
    /**
     * Log tag, holding the simple class name "RewardVideoWrapperImpl".
     */
    public final String TAG = RewardVideoWrapperImpl.class.getSimpleName();

    /**
     * 缓存广告（预加载
     */
    public void cacheLoadRewardVideo(
            @NonNull OnLoadRewardVideoListener onLoadRewardVideoListener
            , String adSpacesCode
            , String extra) {

        // @NonNull does not stop a null at run time. A null listener ends the call after an info
        // log, with no report and no state change.
        if (onLoadRewardVideoListener == null) {
            Log.i("loadRewardVideo", "onLoadRewardVideoListener == null");
            return;
        }

        String extraData;
        // A null or empty extra becomes the literal string "null", so the data and every report
        // carry a non-empty value.
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // reward video ad style
        mAdStyle = 4;
        // mAdStyle is an inherited instance field, set to 4 just before this call. It is passed
        // both here and to createRewardVideoData, so later calls on the same wrapper see it as
        // well.
        initSpaceState(adSpacesCode, mAdStyle);

        LoadingMethod loadingMethod = LoadingMethod.PRE_LOADING;
        // The current time in milliseconds serves as the trace id, for example 1234567890123
        // becomes "1234567890123". Reports parse it back to a long so that TimeUtils.formatAge can
        // work on it.
        String traceId = String.valueOf(System.currentTimeMillis());

        ADRewardVideoData adRewardVideoData = createRewardVideoData(
                adSpacesCode
                , traceId
                , defaultPlatform
                , loadingMethod
                , extraData
                , mAdStyle);

        // The request event is sent before loading, with the inherited cacheStatus and cachedCount
        // and a fixed -1 stat. Its code "2001001" differs from the "2001050" used by the show
        // path.
        ReportManager.getInstance().trackRequestAll(
                RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                        adRewardVideoData
                        , null
                        , RewardVideoInfoFactory.createRecordWithStats(
                                System.currentTimeMillis()
                                , cacheStatus
                                , cachedCount
                                , -1
                                , extraData
                        )
                        , null
                )
                , loadingMethod.name()
                , RewardVideoInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId))
                        , "200"
                        , "2001001"
                        , ""
                )
        );

        // 加载形式,缓存、实时 加载
        loadRewardVideo(
                onLoadRewardVideoListener
                , adSpacesCode
                , traceId
                , loadingMethod
                , adRewardVideoData
                , extraData);

    }

    /**
     * 展示广告到激励视频view上
     */
    public void loadRewardVideoView(@NonNull Activity activity
            , String adSpacesCode
            , @NonNull OnShowRewardVideoListener onShowRewardVideoListener
            , String extra) {

        // A null show listener ends the call after an error log, before any state change or
        // report.
        if (onShowRewardVideoListener == null) {
            Log.e(TAG, "null == onShowRewardVideoListener\uff01\uff01\uff01\uff01");
            return;
        }

        if (null == onShowRewardVideoListener) {

            Log.e(TAG, "null == onShowRewardVideoListener\uff01\uff01\uff01\uff01");
            return;
        }

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // reward video ad style
        mAdStyle = 4;

        // initSpaceState runs before the activity and space-code checks, so it is called even for
        // requests that fail below.
        initSpaceState(adSpacesCode, mAdStyle);

        String traceId = String.valueOf(System.currentTimeMillis());
        LoadingMethod loadingMethod = LoadingMethod.REAL_TIME_LOADING;

        // 广告信息
        ADRewardVideoData adRewardVideoData = createRewardVideoData(
                adSpacesCode
                , traceId
                , defaultPlatform
                , loadingMethod
                , extraData
                , mAdStyle);


        // The request is reported under code "2001050" before validation. A rejected call
        // therefore leaves both a request event and a failure event.
        ReportManager.getInstance().trackRequestAll(
                RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                        adRewardVideoData
                        , null
                        , RewardVideoInfoFactory.createRecordWithStats(
                                System.currentTimeMillis()
                                , cacheStatus
                                , cachedCount
                                , -1
                                , extraData
                        )
                        , null
                )
                , loadingMethod.name()
                , RewardVideoInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId))
                        , "200"
                        , "2001050"
                        , ""
                )
        );

        // With no activity, a resource failure with code "4001051" is reported and onAdFailed is
        // called with 400. The method then returns without showing.
        if (null == activity) {

            ReportManager.getInstance().trackResourceAll(
                    RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                            adRewardVideoData
                            , null
                            , RewardVideoInfoFactory.createRecordWithStats(
                                    System.currentTimeMillis()
                                    , cacheStatus
                                    , cachedCount
                                    , -1
                                    , extraData
                            )
                            , null
                    )
                    , loadingMethod.name()
                    , RewardVideoInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId))
                            , "400"
                            , "4001051"
                            , ""
                    )
            );

            if (null != onShowRewardVideoListener) {
                onShowRewardVideoListener.onAdFailed(
                        400
                        , "4001051"
                        , "null == activity"
                        , adRewardVideoData
                );
            }

            return;
        }

        // An empty or null space code is reported and passed to onAdFailed with code "4001052", in
        // the same order as the activity failure.
        if (TextUtils.isEmpty(adSpacesCode)) {

            ReportManager.getInstance().trackResourceAll(
                    RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                            adRewardVideoData
                            , null
                            , RewardVideoInfoFactory.createRecordWithStats(
                                    System.currentTimeMillis()
                                    , cacheStatus
                                    , cachedCount
                                    , -1
                                    , extraData
                            )
                            , null
                    )
                    , loadingMethod.name()
                    , RewardVideoInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId))
                            , "400"
                            , "4001052"
                            , ""
                    )
            );

            if (null != onShowRewardVideoListener) {
                onShowRewardVideoListener.onAdFailed(
                        400
                        , "4001052"
                        , "null == adSpacesCode"
                        , adRewardVideoData
                );
            }

            return;
        }

        // The ad is shown only once both checks pass, and showRewardVideoAd gets the same trace id
        // and data that the reports used.
        showRewardVideoAd(
                activity
                , adSpacesCode
                , traceId
                , loadingMethod
                , adRewardVideoData
                , onShowRewardVideoListener
        );
    }
}
