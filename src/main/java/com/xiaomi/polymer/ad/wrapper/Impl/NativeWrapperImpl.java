/*
 * Loads native-family ads through the inherited NativeAdWrapper.loadAd, choosing the kind by a
 * style number: 0 native, 2 banner, 4 feed native, 5 free native and 6 unit native. Every
 * cacheLoad method passes PRE_LOADING and no container. Every real-time load method passes
 * REAL_TIME_LOADING; the native, banner and feed versions also pass the caller's container, while
 * free and unit pass none. The three overridden render methods take ADMetaData that has already
 * been loaded and display it in a native, banner or feed view. On success they call the listener's
 * onSuccess and report a "200" resource event; when no data arrived they call onFailure and report
 * a "400" event. getAdCacheSize reads the per-space queue count from AdQueueCounter.
 */
package com.xiaomi.polymer.ad.wrapper.Impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.ReportManager;
import app.util.AdQueueCounter;
import app.util.NumberParser;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.xiaomi.polymer.ad.wiget.FeedNativeAdView;
import com.xiaomi.polymer.ad.wrapper.NativeAdWrapper;
import app.ui.widget.ad.nativead.BannerAdView;
import app.ui.nativead.NativeAdView;

public class NativeWrapperImpl extends NativeAdWrapper {

    /**
     * Preloads a native ad (style 0) without a container. The ADMetaData that loadAd returns is
     * passed back unchanged, and the listener may be null.
     */
    public final ADMetaData cacheLoadNative(@NonNull Context activity
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String extra) {

        String extraData;
        // A null or empty extra becomes the string "null" before it reaches loadAd. Every entry
        // point in this class normalizes it the same way.
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 0: native
        return loadAd(activity
                , null
                , 0
                , listener
                , LoadingMethod.PRE_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Overload with no listener. It passes the raw extra on, and the five-argument overload
     * normalizes it.
     */
    public final ADMetaData loadNativeView(
            @NonNull Context activity
            , @NonNull ViewGroup containerView
            , String adSpaceCode
            , String extra) {

        return loadNativeView(activity, containerView, null, adSpaceCode, extra);
    }

    /**
     * Real-time native load into containerView. Unlike the feed and free versions, this method
     * does not null-check the context or the container before calling loadAd.
     */
    public final ADMetaData loadNativeView(
            @NonNull Context activity
            , @NonNull ViewGroup containerView
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 0: native
        return loadAd(activity
                , containerView
                , 0
                , listener
                , LoadingMethod.REAL_TIME_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Renders native data that has already been loaded for this request. When adData is null, the
     * listener gets onFailure("400","400905") before a failure report with null data and a null
     * platform is sent. Otherwise a NativeAdView is attached and bound, the listener gets
     * onSuccess, and the report carries success code "200903". In both cases the listener is
     * called before the report is sent.
     */
    @Override
    public void loadNativeView(@NonNull Context activity
            , @NonNull ViewGroup containerView
            , @Nullable ADMetaData adData
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String traceId
            , int adStyle
            , String extra) {

        if (null == adData) {

            if (listener != null) {
                listener.onFailure("400", "400905");
            }

            // This failure report is tagged REAL_TIME_LOADING whatever method produced the call,
            // because the name is hard-coded here rather than passed in.
            ReportManager.getInstance().trackResourceAll(
                    AdInfoFactory.buildWithTraceIdAndExtra(
                            null
                            , adSpaceCode
                            , null
                            , traceId
                            , adStyle
                            , extra
                    )
                    , LoadingMethod.REAL_TIME_LOADING.name()
                    , AdInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId))
                            , "400"
                            , "400905"
                            , ""
                    )
            );

            return;
        }

        // The new view is attached to the container together with the data, and only then bound.
        // The banner render below uses the same attach-then-bind order.
        NativeAdView nativeAdView = new NativeAdView(activity);
        nativeAdView.attachTo(containerView, adData);
        nativeAdView.bindData();

        if (listener != null) {
            listener.onSuccess(adData);
        }

        // The success report takes the platform from adData.getPlatform(), so the event is tied to
        // the source that filled this ad. The null data path reports a null platform instead.
        ReportManager.getInstance().trackResourceAll(
                AdInfoFactory.buildWithTraceIdAndExtra(
                        adData
                        , adSpaceCode
                        , adData.getPlatform()
                        , traceId
                        , adStyle
                        , extra
                )
                , LoadingMethod.REAL_TIME_LOADING.name()
                , AdInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId))
                        , "200"
                        , "200903"
                        , ""
                )
        );

    }

    /**
     * Preloads a banner (style 2) without a container. The result of loadAd is returned directly.
     */
    public final ADMetaData cacheLoadBanner(
            @NonNull Context activity
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 2: banner
        return loadAd(activity
                , null
                , 2
                , listener
                , LoadingMethod.PRE_LOADING
                , adSpaceCode
                , extraData
        );
    }


    /**
     * Overload with no listener. The five-argument banner overload handles the extra.
     */
    public final ADMetaData loadBannerView(
            @NonNull Context activity
            , @NonNull ViewGroup containerView
            , String adSpaceCode
            , String extra) {

        return loadBannerView(activity, containerView, null, adSpaceCode, extra);
    }

    /**
     * Real-time banner load into containerView. Neither the context nor the container is
     * null-checked here.
     */
    public final ADMetaData loadBannerView(
            @NonNull Context activity,
            @NonNull ViewGroup containerView,
            @Nullable OnNativeListener<ADMetaData> listener,
            String adSpaceCode,
            String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 2: banner
        return loadAd(activity
                , containerView
                , 2
                , listener
                , LoadingMethod.REAL_TIME_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Banner counterpart of the native render, using BannerAdView. Its failure code is "400906"
     * and its success code is "200904", again with the listener called before each report.
     */
    @Override
    public void loadBannerView(
            @NonNull Context activity
            , @NonNull ViewGroup containerView
            , @Nullable ADMetaData adData
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String traceId
            , int adStyle
            , String extra) {

        if (null == adData) {

            if (listener != null) {
                listener.onFailure("400", "400906");
            }

            ReportManager.getInstance().trackResourceAll(
                    AdInfoFactory.buildWithTraceIdAndExtra(
                            null
                            , adSpaceCode
                            , null
                            , traceId
                            , adStyle
                            , extra
                    )
                    , LoadingMethod.REAL_TIME_LOADING.name()
                    , AdInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId))
                            , "400"
                            , "400906"
                            , ""
                    )
            );

            return;
        }

        BannerAdView bannerAdView = new BannerAdView(activity);
        bannerAdView.attachTo(containerView, adData);
        bannerAdView.bindData();

        if (listener != null) {
            listener.onSuccess(adData);
        }

        ReportManager.getInstance().trackResourceAll(
                AdInfoFactory.buildWithTraceIdAndExtra(
                        adData
                        , adSpaceCode
                        , adData.getPlatform()
                        , traceId
                        , adStyle
                        , extra
                )
                , LoadingMethod.REAL_TIME_LOADING.name()
                , AdInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId))
                        , "200"
                        , "200904"
                        , ""
                )
        );

    }

    /**
     * Preloads a feed native ad (style 4) without a container.
     */
    public final ADMetaData cacheLoadFeedNative(@NonNull Context activity
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 4: feed native
        return loadAd(activity
                , null
                , 4
                , listener
                , LoadingMethod.PRE_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Overload with no listener. It delegates to the guarded feed overload below.
     */
    public final ADMetaData loadFeedNativeView(@NonNull Context activity
            , @NonNull ViewGroup containerView
            , String adSpaceCode
            , String extra) {

        return loadFeedNativeView(activity, containerView, null, adSpaceCode, extra);
    }

    /**
     * Returns null after a debug log when the context or container is null, without calling the
     * listener or sending any report. A null result from this method can therefore come from these
     * guards or from loadAd itself.
     */
    public final ADMetaData loadFeedNativeView(Context activity
            , ViewGroup containerView
            , OnNativeListener<ADMetaData> onNativeListener
            , String adSpaceCode
            , String extra) {

        if (null == activity) {
            Log.d("logger", "context = null");
            return null;
        }

        if (null == containerView) {
            Log.d("logger", "adContainer = null");

            return null;
        }

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 4: feed native
        return loadAd(activity
                , containerView
                , 4
                , onNativeListener
                , LoadingMethod.REAL_TIME_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Feed render: failure code "400907", success code "200905". The view step differs from the
     * native and banner renders because it can reuse the caller's container.
     */
    @Override
    public void loadFeedNativeView(Context activity
            , ViewGroup containerView
            , ADMetaData adData
            , OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String traceId
            , int adStyle
            , String extra) {

        if (null == adData) {

            if (listener != null) {
                listener.onFailure("400", "400907");
            }

            ReportManager.getInstance().trackResourceAll(
                    AdInfoFactory.buildWithTraceIdAndExtra(
                            null
                            , adSpaceCode
                            , null
                            , traceId
                            , adStyle
                            , extra
                    )
                    , LoadingMethod.REAL_TIME_LOADING.name()
                    , AdInfoFactory.buildTraceInfo(
                            TimeUtils.formatAge(NumberParser.parseLong(traceId))
                            , "400"
                            , "400907"
                            , ""
                    )
            );

            return;
        }

        FeedNativeAdView feedNatPresentView = null;
        // A container that is already a FeedNativeAdView is reused and gets the data directly. Any
        // other container, including null (which fails instanceof), takes the else branch: a new
        // FeedNativeAdView is created and attached into it.
        if (
                null != containerView
                        && containerView instanceof FeedNativeAdView
        ) {

            feedNatPresentView = (FeedNativeAdView) containerView;
            feedNatPresentView.attachViewGroup(adData);


        } else {
            feedNatPresentView = new FeedNativeAdView(activity);
            feedNatPresentView.attachViewGroup(containerView, adData);
        }

        // bindView and then handleView run on whichever view was chosen. Both happen before the
        // listener hears of success.
        feedNatPresentView.bindView();
        feedNatPresentView.handleView();

        if (listener != null) {
            listener.onSuccess(adData);
        }

        ReportManager.getInstance().trackResourceAll(
                AdInfoFactory.buildWithTraceIdAndExtra(
                        adData
                        , adSpaceCode
                        , adData.getPlatform()
                        , traceId
                        , adStyle
                        , extra
                )
                , LoadingMethod.REAL_TIME_LOADING.name()
                , AdInfoFactory.buildTraceInfo(
                        TimeUtils.formatAge(NumberParser.parseLong(traceId))
                        , "200"
                        , "200905"
                        , ""
                )
        );
    }

    /**
     * Preloads a free native ad (style 5). No container is passed, the same as in its real-time
     * version.
     */
    public final ADMetaData cacheLoadFreeNative(@NonNull Context activity
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 5: free native
        return loadAd(activity
                , null
                , 5
                , listener
                , LoadingMethod.PRE_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Normalizes the extra here and again in the overload. The second pass leaves it unchanged,
     * because "" becomes "null", which is not empty.
     */
    public final ADMetaData loadFreeNativeView(@NonNull Context activity
            , String adSpaceCode
            , String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        return loadFreeNativeView(activity, null, adSpaceCode, extraData);
    }

    /**
     * Only the context is checked, since free natives are loaded with a null container. A null
     * context returns null with no callback and no report.
     */
    public final ADMetaData loadFreeNativeView(Context activity
            , OnNativeListener<ADMetaData> onNativeListener
            , String adSpaceCode
            , String extra) {

        if (null == activity) {
            Log.d("logger", "context = null");
            return null;
        }

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 5: free native
        return loadAd(activity
                , null
                , 5
                , onNativeListener
                , LoadingMethod.REAL_TIME_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Preloads a unit native ad (style 6) without a container.
     */
    public final ADMetaData cacheLoadUnitNative(@NonNull Context activity
            , @Nullable OnNativeListener<ADMetaData> listener
            , String adSpaceCode
            , String extra) {

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 6: unit native
        return loadAd(activity
                , null
                , 6
                , listener
                , LoadingMethod.PRE_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Real-time unit native load with no container. A null context returns null after a debug log,
     * without calling the listener.
     */
    public final ADMetaData loadUnitNativeView(Context activity
            , OnNativeListener<ADMetaData> onNativeListener
            , String adSpaceCode
            , String extra) {

        if (null == activity) {
            Log.d("logger", "context = null");
            return null;
        }

        String extraData;
        extraData = TextUtils.isEmpty(extra) ? "null" : extra;

        // ad style 6: unit native
        return loadAd(activity
                , null
                , 6
                , onNativeListener
                , LoadingMethod.REAL_TIME_LOADING
                , adSpaceCode
                , extraData
        );
    }

    /**
     * Returns how many cached ads AdQueueCounter counts for the space. If counting throws, the
     * stack trace is printed and the result stays at its initial 0, so 0 can mean either an empty
     * queue or a failed count.
     */
    public int getAdCacheSize(String adSpaceCode) {

        // 当前广告数量
        int num = 0;
        int cacheAdSize = 0;

        try {

            cacheAdSize = AdQueueCounter.getInstance().countForSpace(adSpaceCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

        num = cacheAdSize;

        return num;
    }
}
