/*
 * Requests interaction ads for an ad space through the inherited AdvertisementWrapper, either by
 * preloading with a load listener or by loading and showing at once on an activity with a show
 * listener. Both paths follow the same order: normalize the extra string, set the shared mAdStyle
 * field to 7, call initSpaceState, then build an ADRewardVideoData record with
 * createRewardVideoData. Each path then sends a request event through ReportManager, tagged with
 * the loading method name and a timestamp-based trace id. Only after that does control pass to the
 * inherited loadRewardVideo or showInteractionAd. The show path also checks the activity and space
 * code first, and on failure it sends a "400" resource event and calls onAdFailed instead of
 * showing.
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
import com.quarivik.adkit.basics.models.OnLoadInteractionListener;
import com.quarivik.adkit.basics.models.OnShowInteractionListener;
import com.xiaomi.polymer.ad.wrapper.AdvertisementWrapper;

public class InteractionWrapperImpl extends AdvertisementWrapper {
    /**
     * Log tag for this class; it holds the simple class name, "InteractionWrapperImpl".
     */
    public final String TAG = InteractionWrapperImpl.class.getSimpleName();

    /**
     * 缓存广告（预加载
     */
    public void cacheLoadInteraction(
            @NonNull OnLoadInteractionListener onLoadInteractionListener
            , String adSpacesCode
            , String extra) {


        // @NonNull is only an annotation and does not stop a null at run time. On a null listener
        // this returns after an info log, with no report sent and no callback made.
        if (onLoadInteractionListener == null) {
            Log.i("cacheLoadInteraction", "onLoadInteractionListener == null");
            return;
        }

        String extraData;
        // A null or empty extra is replaced by the literal four-character string "null". Every
        // report and the ad data built below therefore carry a non-empty value.
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // interaction ad style
        mAdStyle = 7;
        // mAdStyle is an inherited field shared by every call on this instance. It is set to 7
        // just before this call and is then passed both to initSpaceState and to
        // createRewardVideoData.
        initSpaceState(adSpacesCode, mAdStyle);

        LoadingMethod loadingMethod = LoadingMethod.PRE_LOADING;
        // The trace id is the current time in milliseconds written as a decimal string, for
        // example 1234567890123 becomes "1234567890123". The reports below parse it back with
        // NumberParser.parseLong so that TimeUtils.formatAge can work on it, and the same id is
        // handed to the load.
        String traceId = String.valueOf(System.currentTimeMillis());

        ADRewardVideoData adRewardVideoData = createRewardVideoData(
                adSpacesCode,
                traceId,
                defaultPlatform,
                loadingMethod,
                extraData,
                mAdStyle);

        // The request event is sent before loading starts. Its cache status and count come from
        // the inherited cacheStatus and cachedCount fields, and the fourth stat is fixed at -1.
        // Its code differs from the request code used in loadInteractionView.
        ReportManager.getInstance().trackRequestAll(
                RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                        adRewardVideoData,
                        null,
                        RewardVideoInfoFactory.createRecordWithStats(
                                System.currentTimeMillis(),
                                cacheStatus,
                                cachedCount,
                                -1,
                                extraData
                        ),
                        null
                ),
                loadingMethod.name(),
                RewardVideoInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId)),
                        "200",
                        "2001101",
                        ""
                )
        );

        // 加载形式,缓存、实时 加载
        loadRewardVideo(
                onLoadInteractionListener
                , adSpacesCode
                , traceId
                , loadingMethod
                , adRewardVideoData
                , extraData);
    }

    /**
     * Loads an interaction ad in real time and shows it on the given activity. The request event
     * is reported before the activity and space-code checks, so a call that fails still leaves a
     * request event followed by a "400" resource event under the same trace id.
     */
    public void loadInteractionView(@NonNull Activity activity
            , String adSpacesCode
            , @NonNull OnShowInteractionListener onShowInteractionListener
            , String extra) {

        // On a null show listener this returns after an error log, before any report, state change
        // or callback.
        if (null == onShowInteractionListener) {

            Log.e(TAG, "null == OnShowInteractionListener\uff01\uff01\uff01\uff01");
            return;
        }

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // interaction ad style
        mAdStyle = 7;

        initSpaceState(adSpacesCode, mAdStyle);

        String traceId = String.valueOf(System.currentTimeMillis());
        // REAL_TIME_LOADING separates this path from the PRE_LOADING cache path. Its name() is the
        // method string sent with every report below.
        LoadingMethod loadingMethod = LoadingMethod.REAL_TIME_LOADING;

        // 广告信息
        ADRewardVideoData adRewardVideoData = createRewardVideoData(
                adSpacesCode,
                traceId,
                defaultPlatform,
                loadingMethod,
                extraData,
                mAdStyle);


        ReportManager.getInstance().trackRequestAll(
                RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                        adRewardVideoData,
                        null,
                        RewardVideoInfoFactory.createRecordWithStats(
                                System.currentTimeMillis(),
                                cacheStatus,
                                cachedCount,
                                -1,
                                extraData
                        ),
                        null
                ),
                loadingMethod.name(),
                RewardVideoInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId)),
                        "200",
                        "2001056",
                        ""
                )
        );

        // With no activity, a resource failure is reported with the same data and trace id. The
        // listener then gets onAdFailed with status 400 and code "4001073", and the method returns
        // without showing.
        if (null == activity) {

            ReportManager.getInstance().trackResourceAll(
                    RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                            adRewardVideoData,
                            null,
                            RewardVideoInfoFactory.createRecordWithStats(
                                    System.currentTimeMillis(),
                                    cacheStatus,
                                    cachedCount,
                                    -1,
                                    extraData
                            ),
                            null
                    ),
                    loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId)),
                            "400",
                            "4001073",
                            ""
                    )
            );

            if (null != onShowInteractionListener) {
                onShowInteractionListener.onAdFailed(
                        400,
                        "4001073",
                        "null == activity",
                        adRewardVideoData
                );
            }

            return;
        }

        // An empty or null space code fails the same way with code "4001074". By this point
        // initSpaceState and the request report have already run with that empty code.
        if (TextUtils.isEmpty(adSpacesCode)) {

            ReportManager.getInstance().trackResourceAll(
                    RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(
                            adRewardVideoData,
                            null,
                            RewardVideoInfoFactory.createRecordWithStats(
                                    System.currentTimeMillis(),
                                    cacheStatus,
                                    cachedCount,
                                    -1,
                                    extraData
                            ),
                            null
                    ),
                    loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId)),
                            "400",
                            "4001074",
                            ""
                    )
            );

            if (null != onShowInteractionListener) {
                onShowInteractionListener.onAdFailed(
                        400,
                        "4001074",
                        "null == adSpacesCode",
                        adRewardVideoData
                );
            }

            return;
        }

        // The ad is shown only after both checks pass. showInteractionAd receives the same trace
        // id, loading method and data that the reports used.
        showInteractionAd(
                activity
                , adSpacesCode
                , traceId
                , loadingMethod
                , adRewardVideoData
                , onShowInteractionListener
        );
    }
}
