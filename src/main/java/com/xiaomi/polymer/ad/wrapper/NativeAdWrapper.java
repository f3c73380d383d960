/*
 * Loads an ad for an ad-space code and hands it to a listener, and renders it through the subclass
 * view methods when loading in real time. loadAd checks how many ads are cached for the space.
 * With cached ads it runs loadAndShowAd on the caller's thread and returns the result; otherwise
 * it runs it as a background task and returns null. loadAndShowAd reports the request, maps
 * loadType to a config type and calls loadAdBySpace, which walks the space's sorted channel rules.
 * Once that rule list is found non-empty, a SuppleCacheTask chain is also posted, and
 * SuppleCacheListener moves it to the next rule on failure.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;
import app.task.BackgroundHandler;
import app.task.BackgroundTask;
import app.util.AdQueueCounter;
import app.util.Logger;
import app.util.NumberParser;
import app.util.TimeUtils;
import app.loader.RealTimeLoader;
import app.task.RealTimeLoadTask;
import app.util.hmac.VersionChecker;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.polymer.ad.ADTool;

import java.util.List;

/**
 * Subclasses supply only the three view-rendering methods; loading, reporting and cache refilling
 * are done here.
 */
public abstract class NativeAdWrapper {
    /**
     * loadAndShowAd reads these as loadType values. Only TYPE_SPLASH and TYPE_REWARD_VIDEO get
     * their own config type. The real-time switch handles NATIVE, BANNER, FEED, INTERSTITIAL and
     * REWARD_VIDEO, so POPUP and SPLASH get no callback when loaded in real time.
     */
    public static final int TYPE_NATIVE = 0;
    public static final int TYPE_POPUP = 1;
    public static final int TYPE_BANNER = 2;
    public static final int TYPE_SPLASH = 3;
    public static final int TYPE_FEED = 4;
    public static final int TYPE_INTERSTITIAL = 5;
    public static final int TYPE_REWARD_VIDEO = 6;

    /**
     * Runs on the UI thread during real-time loading, and only when both the container and the
     * metadata are non-null. typeCode is 1 here, because every loadType other than splash and
     * reward video takes the else branch.
     */
    public abstract void loadNativeView(Context context, ViewGroup viewAdContainer, ADMetaData metaData, OnNativeListener<ADMetaData> onNativeListener, String adSpacesCode, String reqTraceId, int typeCode, String storageRecommended);

    /**
     * Called under the same null checks as loadNativeView. The ad it gets comes from the
     * config-type-1 lookup, because loadAndShowAd routes TYPE_BANNER through loadNativeAd.
     */
    public abstract void loadBannerView(Context context, ViewGroup viewAdContainer, ADMetaData metaData, OnNativeListener<ADMetaData> onNativeListener, String adSpacesCode, String reqTraceId, int typeCode, String storageRecommended);

    /**
     * Has the same preconditions as loadNativeView, and is also skipped when the listener is null.
     */
    public abstract void loadFeedNativeView(Context context, ViewGroup viewAdContainer, ADMetaData metaData, OnNativeListener<ADMetaData> onNativeListener, String adSpacesCode, String reqTraceId, int typeCode, String storageRecommended);

    @Nullable
    private ADMetaData loadNativeAd(@NonNull Context context, LoadingMethod loadingMethod, String adSpacesCode, String reqTraceId, String storageRecommended) {
        // Looks the space up under config type 1, which is the type used by every loadType other
        // than splash and reward video.
        return loadAdBySpace(context, 1, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
    }

    @Nullable
    private ADMetaData loadBannerAd(@NonNull Context context, LoadingMethod loadingMethod, String adSpacesCode, String reqTraceId, String storageRecommended) {
        return loadAdBySpace(context, TYPE_BANNER, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
    }

    @Nullable
    private ADMetaData loadThirdPartyAd(@NonNull Context context, LoadingMethod loadingMethod, String adSpacesCode, String reqTraceId, String storageRecommended) {
        // Used for TYPE_SPLASH, so the space is looked up under config type 3.
        return loadAdBySpace(context, TYPE_SPLASH, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
    }

    /**
     * Returns the first ad found for the space, or null. Each failed validation step (empty code,
     * no config, null rule list, empty rule list) only sets errorTip and falls through to the
     * log-and-return-null tail.
     */
    @Nullable
    private ADMetaData loadAdBySpace(@NonNull Context context, int configType, LoadingMethod loadingMethod, String adSpacesCode, String reqTraceId, String storageRecommended) {
        ADMetaData adMetaData = null;
        String errorTip;
        if (TextUtils.isEmpty(adSpacesCode)) {
            errorTip = "adSpacesCode = null";
        } else {
            // The config is keyed by both configType and the space code, so the same code under
            // another type can miss and end with a null result.
            ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdConfig(configType, adSpacesCode);
            if (adConfigMode == null) {
                errorTip = adSpacesCode + "无可用广告-adSpacesCode匹配失败";
            } else {
                List<ADConfigRulesMode> adConfigRulesModeList = adConfigMode.getSortRulesList();
                if (adConfigRulesModeList == null) {
                    errorTip = adSpacesCode + "第三方广告位列表为空";
                } else {
                    // size is taken before the empty check so it can be handed to the supply-cache
                    // chain, which keeps it alongside the list.
                    int size = adConfigRulesModeList.size();
                    if (adConfigRulesModeList.isEmpty()) {
                        errorTip = "服务器数据无广告位id返回" + adSpacesCode;
                    } else {
                        Logger.debug("sort:" + adConfigRulesModeList.toString() + "|reqTraceId=" + reqTraceId);
                        // Preloading tries the rules in their sorted order. A null rule, an empty
                        // channel code or an app version outside the rule's range is logged and
                        // skipped, and the next rule is tried.
                        if (LoadingMethod.PRE_LOADING == loadingMethod) {
                            for (int adNum = 0; adNum < size; adNum++) {
                                ADConfigRulesMode adConfigRulesMode = adConfigRulesModeList.get(adNum);
                                if (adConfigRulesMode == null) {
                                    errorTip = adSpacesCode + "第三方广告位数据为空";
                                    Logger.error(errorTip);
                                } else {
                                    String platform = adConfigRulesMode.getChannelCode();
                                    if (TextUtils.isEmpty(platform)) {
                                        errorTip = adSpacesCode + "第三方广告位类型为空";
                                        Logger.error(errorTip);
                                    } else {
                                        Logger.debug("platform:" + platform);
                                        if (VersionChecker.isVersionInRange(adConfigRulesMode.getMediaMinVersionCode(), adConfigRulesMode.getMediaMaxVersionCode(), context)) {
                                            // this version is within the allowed range
                                            ADOnlineConfig config = ADOnlineConfig.getConfig(adConfigMode, adConfigRulesMode, configType, platform, loadingMethod, reqTraceId, adNum, ADTool.getADTool().getAppKey());
                                            adMetaData = RealTimeLoader.loadAdMetaData(context, configType, platform, config, storageRecommended);
                                            if (adMetaData != null) {
                                                // Stops at the first rule that yields metadata. For
                                                // example, with three rules where rule 0 returns
                                                // null and rule 1 succeeds, rule 2 is never tried.
                                                break;
                                            }
                                        } else {
                                            errorTip = adSpacesCode + "第三方广告位未在白名单允许的版本号码内";
                                            Logger.error(errorTip);
                                        }
                                    }
                                }
                            }
                        } else if (LoadingMethod.REAL_TIME_LOADING == loadingMethod) {
                            // Real-time loading hands the whole config to RealTimeLoadTask instead
                            // of walking the rules here. Any other LoadingMethod leaves adMetaData
                            // null.
                            RealTimeLoadTask task = new RealTimeLoadTask();
                            adMetaData = task.loadAd(context, configType, adConfigMode, loadingMethod, reqTraceId, storageRecommended);
                        }
                        // Runs once the rule list is non-empty, whatever the load result or the
                        // method. It always starts the refill chain at rule 0 on the
                        // BackgroundHandler thread, so it does not delay the return.
                        scheduleSuppleCache(0, adConfigMode, adConfigRulesModeList, size, context, configType, LoadingMethod.SUPPLE_LOADING, adSpacesCode, reqTraceId, storageRecommended);

                        return adMetaData;
                    }
                }
            }
        }
        // Reached only by the validation failures above; in that case no refill chain is posted.
        Logger.error(errorTip);
        return null;
    }


    private void scheduleSuppleCache(int adNum, ADConfigMode adConfigMode, List<ADConfigRulesMode> adConfigRulesModeList, int size
            , @NonNull Context context, int configType, LoadingMethod loadingMethod, String adSpacesCode, String reqTraceId, String storageRecommended) {
        // Posts the task instead of running it, so the pool check and the refill call leave the
        // current thread.
        BackgroundHandler.getHandler().post(new SuppleCacheTask(this, adConfigRulesModeList, adNum, context, adConfigMode, configType
                , loadingMethod, reqTraceId, storageRecommended, size, adSpacesCode));
    }

    // 供补充缓存池回调重新调度
    public static void scheduleSuppleCacheViaInstance(NativeAdWrapper wrapper, int adNum, ADConfigMode adConfigMode, List adConfigRulesModeList, int size
            , Context context, int configType, LoadingMethod loadingMethod, String adSpacesCode, String reqTraceId, String storageRecommended) {
        // Static bridge that lets SuppleCacheListener reach the private scheduleSuppleCache
        // through the stored wrapper. The raw List is passed on unchecked.
        wrapper.scheduleSuppleCache(adNum, adConfigMode, adConfigRulesModeList, size, context, configType, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
    }


    /**
     * load and show ad
     */
    @SuppressWarnings("unchecked")
    public <T> ADMetaData loadAd(@NonNull final Context context, final ViewGroup viewAdContainer, final int loadType, final OnNativeListener<T> onNativeListener
            , final LoadingMethod loadingMethod, final String adSpacesCode, final String storageRecommended) {
        ADMetaData adMetaData = null;
        // The cached-ad count for the space decides the threading. For a count of 2 the load runs
        // synchronously and its metadata is returned; for 0 it runs in the background.
        final int count = AdQueueCounter.getInstance().countForSpace(adSpacesCode);
        if (count > 0) {
            // The result goes both to the caller and to the listener inside loadAndShowAd.
            adMetaData = loadAndShowAd(context, viewAdContainer, loadType, onNativeListener, loadingMethod, adSpacesCode, storageRecommended, count);
            Logger.error(adSpacesCode + " | " + "ADMetaData != null 同步从缓存里取数据");
        } else {
            // The background path discards the metadata that loadAndShowAd returns, so the
            // listener is the only way to get it. count is 0 here, which makes isExcessive 0 in
            // the report.
            BackgroundHandler.runAsync(new BackgroundTask() {

                @Override
                public void runTask() {
                    loadAndShowAd(context, viewAdContainer, loadType, onNativeListener, loadingMethod, adSpacesCode, storageRecommended, count);
                    Logger.error(adSpacesCode + " | " + "ADMetaData == null 异步进行从第三方加载数据");
                }
            });
        }
        Logger.error(adSpacesCode + " | " + "adMetaData=  load  ADMetaData数据");
        // Non-null only on the synchronous path, and only when a load succeeded.
        return adMetaData;
    }

    /**
     * 加载广告，实时加载时展示
     */
    private <T> ADMetaData loadAndShowAd(@NonNull final Context context, final ViewGroup viewAdContainer, final int loadType, final OnNativeListener<T> onNativeListener
            , final LoadingMethod loadingMethod, final String adSpacesCode, final String storageRecommended, final int count) {
        // Reports the request, loads by type, then reports the resource result and notifies the
        // listener. Real-time loads are delivered on the UI thread; other methods are delivered on
        // the current thread.
        ADMetaData adMetaData = null;
        // The current time in milliseconds is both the record key and, as a decimal string, the
        // trace id; a key of 12345 gives the trace id "12345". Each report parses the id back to a
        // number for its age field.
        final long mapKey = System.currentTimeMillis();
        final String reqTraceId = String.valueOf(mapKey);
        // Flags whether cached ads existed when the request was made: a count of 3 gives 1, and 0
        // gives 0.
        final int isExcessive = count > 0 ? 1 : 0;

        // Splash maps to typeCode 3 and config type 3, reward video to 8 and 8, and every other
        // loadType to 1 and 1. The same typeCode goes into both the request and the resource
        // reports.
        int typeCode = 0;
        if (loadType == TYPE_SPLASH) {
            typeCode = TYPE_SPLASH;
            AdInfoBean requestRecord = AdInfoFactory.buildWithTraceId(null, adSpacesCode, null
                    , reqTraceId, typeCode, new LoadRecord(mapKey, isExcessive, count, -1, storageRecommended));
            // The request is reported before loading, so it is counted even when the load returns
            // null.
            ReportManager.getInstance().trackRequestAll(requestRecord, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "200901", ""));
            adMetaData = loadThirdPartyAd(context, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
        } else if (TYPE_REWARD_VIDEO == loadType) {
            typeCode = 8;
            AdInfoBean requestRecord = AdInfoFactory.buildWithTraceId(null, adSpacesCode, null
                    , reqTraceId, typeCode, new LoadRecord(mapKey, isExcessive, count, -1, storageRecommended));
            ReportManager.getInstance().trackRequestAll(requestRecord, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "200901", ""));
            adMetaData = loadAdBySpace(context, 8, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
        } else {
            typeCode = 1;
            AdInfoBean requestRecord = AdInfoFactory.buildWithTraceId(null, adSpacesCode, null
                    , reqTraceId, typeCode, new LoadRecord(mapKey, isExcessive, count, -1, storageRecommended));
            ReportManager.getInstance().trackRequestAll(requestRecord, loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "200901", ""));
            adMetaData = loadNativeAd(context, loadingMethod, adSpacesCode, reqTraceId, storageRecommended);
        }

        // Final copies so the anonymous UI-thread task can read the values chosen in the branches
        // above.
        final ADMetaData finalAdMetaData = adMetaData;
        final int finalTypeCode = typeCode;
        // Real-time results are posted to the UI thread, because the native, banner and feed paths
        // pass them to view code with the container.
        if (LoadingMethod.REAL_TIME_LOADING == loadingMethod) {
            BackgroundHandler.runOnUiThread(new BackgroundTask() {

                @Override
                public void runTask() {
                    switch (loadType) {
                        case TYPE_NATIVE:
                            // Native, banner and feed all need a container and metadata. If either
                            // is missing, the listener gets a failure code for that type and the
                            // failure is reported; no view method is called.
                            if (null == viewAdContainer || null == finalAdMetaData) {
                                if (null != onNativeListener) {
                                    onNativeListener.onFailure("400", "400901");
                                    Log.e("NativeWrapper", "实时加载 null == viewGroup || null == nativeAD");
                                }
                                // finalAdMetaData may still be non-null here when only the
                                // container was missing, so the report can carry ad data.
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "400901", ""));
                            } else {
                                loadNativeView(context, viewAdContainer, finalAdMetaData, (OnNativeListener) onNativeListener, adSpacesCode, reqTraceId, finalTypeCode, storageRecommended);
                            }
                            break;
                        case TYPE_BANNER:
                            if (null == viewAdContainer || null == finalAdMetaData) {
                                if (null != onNativeListener) {
                                    onNativeListener.onFailure("400", "400902");
                                    Log.e("NativeWrapper", "实时加载 null == viewGroup || null == nativeAD");
                                }
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "400902", ""));
                            } else {
                                loadBannerView(context, viewAdContainer, finalAdMetaData, (OnNativeListener) onNativeListener, adSpacesCode, reqTraceId, finalTypeCode, storageRecommended);
                            }
                            break;
                        case TYPE_FEED:
                            if (null == viewAdContainer || null == finalAdMetaData) {
                                if (null != onNativeListener) {
                                    onNativeListener.onFailure("400", "400903");
                                    Log.e("NativeWrapper", "实时加载 null == viewGroup || null == nativeAD");
                                }
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "400903", ""));
                            } else {
                                if (null != onNativeListener) {
                                    // A feed ad with container and metadata but no listener is
                                    // neither rendered nor reported.
                                    loadFeedNativeView(context, viewAdContainer, finalAdMetaData, (OnNativeListener) onNativeListener, adSpacesCode, reqTraceId, finalTypeCode, storageRecommended);
                                }
                            }
                            break;
                        case TYPE_INTERSTITIAL:
                            // Interstitial and reward video need no container: success goes
                            // straight to the listener as the metadata, with its own success code
                            // in the report.
                            if (null == finalAdMetaData) {
                                if (null != onNativeListener) {
                                    onNativeListener.onFailure("400", "400908");
                                    Log.e("NativeWrapper", "实时加载 nativeAD = null");
                                }
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "400908", ""));
                            } else {
                                if (null != onNativeListener) {
                                    ((OnNativeListener) onNativeListener).onSuccess(finalAdMetaData);
                                }
                                // The success report is sent whether or not a listener is set.
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "200906", ""));
                            }
                            break;
                        case TYPE_REWARD_VIDEO:
                            // Reward video follows the interstitial pattern with its own success
                            // code.
                            if (null == finalAdMetaData) {
                                if (null != onNativeListener) {
                                    onNativeListener.onFailure("400", "400908");
                                    Log.e("NativeWrapper", "实时加载 nativeAD = null");
                                }
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "400909", ""));
                            } else {
                                if (null != onNativeListener) {
                                    ((OnNativeListener) onNativeListener).onSuccess(finalAdMetaData);
                                }
                                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "200907", ""));
                            }
                            break;
                    }
                }
            });
        } else {//预加载直接上报onSuccess或onFailure
            // Every non-real-time load uses one pair of codes for all loadTypes and renders no
            // view; the listener runs on whatever thread called loadAndShowAd.
            if (null == finalAdMetaData) {
                if (null != onNativeListener) {
                    onNativeListener.onFailure("400", "400904");
                }
                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(null, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "400904", ""));
            } else {
                if (null != onNativeListener) {
                    ((OnNativeListener) onNativeListener).onSuccess(finalAdMetaData);
                }
                ReportManager.getInstance().trackResourceAll(AdInfoFactory.buildWithTraceIdAndExtra(finalAdMetaData, adSpacesCode, null, reqTraceId, finalTypeCode, storageRecommended), loadingMethod.name()
                        , AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "200902", ""));
            }
        }
        // Null when every rule failed; callers on the background path discard this value.
        return finalAdMetaData;
    }
}
