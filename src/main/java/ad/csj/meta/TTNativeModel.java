/*
 * Wraps an ad SDK's native express ads in the ADNativeModel cache contract. init builds the AdSlot
 * request and a TTAdNative client from the online config, and loadData checks the context and keys
 * before asking the SDK to load ads, with adLoadListener as the callback. Loaded ads are rendered
 * in bindAdListeners; once each one has reported render success or failure, handleLoadResult
 * passes the rendered ads to handleSuccess or reports a failure. getData serves the first cached
 * ad, or starts a background load and blocks on loadLatch until a callback counts it down or
 * entryTimeout passes. Each step reports its outcome to ReportManager with a status and a code.
 */
package ad.csj.meta;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.task.BackgroundHandler;
import app.task.BackgroundTask;
import app.util.AdQueueCounter;
import app.util.AppContext;
import app.util.ErrorFormatter;
import app.util.Logger;
import app.util.TimeUtils;
import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TTNativeModel extends ADNativeModel {
    public final String logTag = "ADUnitModelOfTT-";
    /**
     * Created by getData just before it waits; callbacks count it down only when it is non-null,
     * so loads started before any getData release nothing.
     */
    public CountDownLatch loadLatch;
    /**
     * Set true when a background load is scheduled and set false by a callback just before it
     * counts the latch down, so getData reading true after its wait means the wait timed out.
     */
    public boolean awaitingLoad = true;
    /**
     * Weak so a cached model does not pin the caller's Context; loadData replaces it whenever a
     * different context is passed.
     */
    public WeakReference<Context> contextRef;
    /**
     * Ads from the current batch that rendered successfully; a new list is made for each batch,
     * and it is the list handed to handleSuccess.
     */
    public List<TTNativeExpressAd> expressAds;
    /**
     * Advanced for each ad handled in bindAdListeners, null entries included.
     */
    public int renderIndex;
    /**
     * Counts render successes, render failures and null entries of the current batch; the batch is
     * finished when it equals the batch size.
     */
    private int renderDone;
    /**
     * Built once in init; loadData sends it unchanged, so the configured subKey and loadSize apply
     * to every request.
     */
    public AdSlot adSlot;
    public TTAdNative ttAdNative;

    @Override
    public void init(@Nullable ADOnlineConfig adOnlineConfig) {
        super.init(adOnlineConfig);
        if (isInit) {
            Logger.info(logTag + "已经初始化过了----");
            return;
        }
        if (adOnlineConfig != null) {
            // Asks for loadSize ads per request, with the subKey as the code id and 720 by 400 as
            // the accepted image and express view size.
            adSlot = new AdSlot.Builder().setCodeId(adOnlineConfig.subKey)
                    .setSupportDeepLink(true)
                    .setAdCount(adOnlineConfig.loadSize)
                    .setImageAcceptedSize(720, 400)
                    .setExpressViewAcceptedSize(720, 400)
                    .build();
            Logger.info("ttad初始化广告----");
            Context applicationContext = AppContext.getContext();
            // When no application context is available the client stays null here, and loadData
            // later creates it from the caller's context.
            if (applicationContext != null) {
                ttAdNative = TTAdManagerHolder.getManager(applicationContext, mConfig.appKey).createAdNative(applicationContext);
                Logger.debugLog("ADUnitModelOfTT--" + "mConfig.subKey=" + mConfig.subKey + "appKey=" + mConfig.appKey);
            }
        }
        if (adOnlineConfig != null) {
            Logger.debugLog(logTag + "adOnlineConfig.subKey=" + adOnlineConfig.subKey);
        }
    }

    @Override
    public void loadData(@Nullable Context context, int loadSize) {
        if (context == null) {
            Logger.error("拉取广告被终止,当前上下文已被销毁");
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001411", "ADUnitModelOfTT-拉取广告被终止,当前上下文已被销毁"));
            handleFailure(mConfig.platform, Integer.valueOf("4001411"), "ADUnitModelOfTT-拉取广告被终止,当前上下文已被销毁");
            return;
        }
        //检查appKey、subKey和platform
        if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey) || TextUtils.isEmpty(mConfig.platform)) {
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001412", "ADUnitModelOfTT-appKey or subKey or platform is invalid"));
            handleFailure(mConfig.platform, Integer.valueOf("4001412"), "appkey or subKey or platform is invalid");
            return;
        }
        try {
            if (contextRef == null || contextRef.get() != context) {
                contextRef = new WeakReference<>(context);
            }
            // The referent is read once into a local, so it cannot be collected between the null
            // check and its use below.
            Context contextWeakReference = contextRef.get();
            if (contextWeakReference == null) {
                Logger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
                ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001413", "ADUnitModelOfTT-拉取广告被终止,当前Context上下文已被销毁"));
                handleFailure(mConfig.platform, Integer.valueOf("4001413"), "ADUnitModelOfTT-拉取广告被终止,当前Context上下文已被销毁");
                return;
            }
            if (ttAdNative == null) {
                Logger.info("ttad初始化广告-");
                ttAdNative = TTAdManagerHolder.getManager(contextWeakReference, mConfig.appKey).createAdNative(contextWeakReference);
                Logger.debugLog(logTag + "loadData-mConfig.appKey=" + mConfig.appKey);
            }
            // Stamped before the load call, so the ages reported by the load callbacks and by the
            // request report below are measured from this request.
            mRequestTime = System.currentTimeMillis();
            ttAdNative.loadNativeExpressAd(adSlot, adLoadListener);
            Logger.info("csj拉取 " + mConfig.loadSize + "条广告中......" + "|reqTraceId=" + mConfig.reqTraceId);
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001209", ""));
        } catch (Exception e) {
            handleFailure(mConfig.platform, Integer.valueOf("4001404"), logTag + "csj拉取广告时出错");
            Logger.error("csj拉取广告时出错{" + e.getLocalizedMessage() + "}");
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001404", ""));
        }
    }

    @Nullable
    @Override
    public BaseObject getData(@Nullable Context context) {
        if (context == null || mConfig == null) {
            Logger.error("csj取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // Marks the returned count as unknown for this fetch; if handleLoadResult runs during the
        // wait it overwrites this with the rendered count, which then goes into mReportDataInfo
        // below.
        mBackSize = -1;
        //先获取加载模式
        LoadingMethod loadingMethod = mConfig.loadingMethod;
        BaseObject object = null;
        int transPoolSize = 0;
        try {
            //这里先判断是否有可用广告
            if (mArrayDeque != null && !mArrayDeque.isEmpty()) {
                //取出第一条广告
                object = mArrayDeque.getFirst();
                transPoolSize = mArrayDeque.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Logger.isEnabled()) {
            Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有 " + transPoolSize + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        }
        if (object == null) {
            //没有可用的此广告平台数据，在后台拉取并等待
            isCache = 0;
            BackgroundHandler.execute(new BackgroundTask() {
                @Override
                public void run() {
                    awaitingLoad = true;
                    Logger.error(logTag + mConfig.platform + "进行第三方广告拉取！");
                    loadData(context, mConfig.loadSize);
                }
            });
            // Made after the background task is scheduled; a callback that arrives before this
            // assignment counts down an earlier latch or none.
            loadLatch = new CountDownLatch(1);
            try {
                Logger.error(logTag + "getData == 无可用缓存广告，尝试从网络获取最新广告" + "|reqTraceId=" + mConfig.reqTraceId);
                loadLatch.await(mConfig.entryTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // Re-reads the pool after the wait; any exception from it, for example on an empty
                // pool, is caught and leaves object null.
                object = mArrayDeque.getFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Logger.isEnabled()) {
                Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + AdQueueCounter.getInstance().countForConfig(mConfig) + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
            }
            if (object == null) {
                // Still true means no load callback arrived before the wait ended, so this is
                // reported as a 408 timeout; false means a load finished but queued nothing
                // usable.
                if (awaitingLoad) {
                    Logger.error(logTag + "getData =加载广告超时，超时时间=" + mConfig.entryTimeout + "|reqTraceId=" + mConfig.reqTraceId);
                    ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "408", "408", ""));
                } else {
                    Logger.error(logTag + "getData == null 还没超时？" + "|reqTraceId=" + mConfig.reqTraceId);
                }
            } else {
                Logger.error(logTag + "getData object != null " + "|reqTraceId=" + mConfig.reqTraceId);
            }
        } else {
            //有可用的此广告平台数据
            isCache = 1;
            Logger.error(logTag + "getData == 有可用缓存广告，从缓存池获取广告" + "|reqTraceId=" + mConfig.reqTraceId);
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, transPoolSize, mBackSize, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001210", ""));
        }
        // Kept as the snapshot that later show and click reports use; transPoolSize is the pool
        // size seen at entry, so it is 0 on the load path.
        mReportDataInfo = new LoadRecord(mRequestTime, isCache, transPoolSize, mBackSize, mAdStatistics);
        Logger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|广告剩余条数是:" + transPoolSize + "|reqTraceId=" + mConfig.reqTraceId);
        return object;
    }


    /**
     * 取出缓存数据
     */
    @Nullable
    @Override
    public BaseObject getCacheData(@Nullable Context context) {
        if (context == null || mConfig == null) {
            Logger.error("csj取出广告被终止,当前上下文已被销毁");
            return null;
        }
        mBackSize = -1;
        //先获取加载模式
        LoadingMethod loadingMethod = mConfig.loadingMethod;
        int queueCount = AdQueueCounter.getInstance().countForConfig(mConfig);
        BaseObject object = null;
        int transPoolSize = 0;
        try {
            //这里先判断是否有可用广告
            if (mArrayDeque != null && !mArrayDeque.isEmpty()) {
                //取出第一条广告
                object = mArrayDeque.getFirst();
                transPoolSize = mArrayDeque.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //不检查最小条数，直接返回缓存池中的广告
        Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + transPoolSize + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        isCache = 1;
        mReportDataInfo = new LoadRecord(mRequestTime, isCache, queueCount, mBackSize, mAdStatistics);
        ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, mReportDataInfo), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001211", ""));
        Logger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|" + mConfig.platform + "|广告剩余条数是:" + transPoolSize + "|reqTraceId=" + mConfig.reqTraceId);
        return object;
    }

    @Nullable
    @Override
    public void suppleCacheData(@Nullable Context context, OnSuppleCacheListener listener) {
        BackgroundHandler.execute(new BackgroundTask() {
            @Override
            public void run() {
                mSuppleCacheListener = listener;
                awaitingLoad = true;
                Logger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                loadData(context, mConfig.loadSize);
            }
        });
    }

    @Override
    public void onCleared() {
        // Dropping the client makes the next loadData rebuild it through its null check; adSlot is
        // kept.
        super.onCleared();
        ttAdNative = null;
        contextRef = null;
    }

    /**
     * Each terminal path counts down loadLatch, except a non-empty result, which waits for
     * rendering to finish.
     */
    public TTAdNative.NativeExpressAdListener adLoadListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // The SDK's own code is joined after 4001403 in the report, so both stay visible.
            handleFailure(mConfig.platform, code, message);
            Logger.error(logTag + "NativeExpressAdListener == onError " + code + message);
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", ErrorFormatter.join("4001403", "|", code), message));
            if (loadLatch != null) {
                awaitingLoad = false;
                loadLatch.countDown();
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Logger.error(logTag + "NativeExpressAdListener == onNativeExpressAdLoad ");
            // A null list and an empty list are reported under separate codes, and both release a
            // waiting getData.
            if (ads == null) {
                handleFailure(mConfig.platform, 400, "4001402");
                ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001402", ""));
            } else if (ads.isEmpty()) {
                handleFailure(mConfig.platform, 400, "4001401");
                ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001401", ""));
            } else {
                bindAdListeners(ads);
                // Returns without counting down, leaving that to handleLoadResult once every ad
                // has rendered.
                return;
            }
            if (loadLatch != null) {
                awaitingLoad = false;
                loadLatch.countDown();
            }
        }
    };

    private void bindAdListeners(List<TTNativeExpressAd> ads) {
        // Example: for three ads where the middle one is null, renderDone becomes 1 for the null
        // entry, and the two render callbacks bring it to 3, which triggers a single
        // handleLoadResult. If the first ad succeeded and the last failed, that call reports
        // success with one ad.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        Logger.error(logTag + "bindAdListener  ");
        final int size = ads.size();
        expressAds = new ArrayList<>();
        renderIndex = 0;
        renderDone = 0;
        for (int i = 0; i < size; i++) {
            TTNativeExpressAd ad = ads.get(i);
            if (ad == null) {
                renderIndex++;
                renderDone++;
                continue;
            }
            // The listener captures this iteration's ad, so each success callback adds its own ad.
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger.error(logTag + "ExpressAdInteractionListener == onAdClicked " + type);
                    reportClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    Logger.error(logTag + "ExpressAdInteractionListener == onAdShow " + type);
                    // Uses mReportDataInfo from the latest getData or getCacheData and always
                    // reports REAL_TIME_LOADING, whatever the configured loading method.
                    ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, mReportDataInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001214", ""));
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Logger.error(logTag + "ExpressAdInteractionListener == onRenderFail " + msg + code);
                    // Only the callback that completes the batch decides the outcome; a final
                    // failure still reports success when any earlier ad rendered.
                    if (size == ++renderDone) {
                        handleLoadResult(!expressAds.isEmpty(), msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger.error(logTag + "ExpressAdInteractionListener == onRenderSuccess ");
                    expressAds.add(ad);
                    if (size == ++renderDone) {
                        handleLoadResult(!expressAds.isEmpty(), "", -1);
                    }
                }
            });
            // Render results arrive through the listener set just above, which must be attached
            // before render is called.
            ad.render();
            renderIndex++;
        }
    }

    private void handleLoadResult(boolean hasAds, String errMsg, int errCode) {
        // mBackSize records how many ads rendered; 0 when there is no list.
        if (expressAds == null) {
            mBackSize = 0;
        } else {
            mBackSize = expressAds.size();
        }
        if (hasAds) {
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), mBackSize, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001201", ""));
            // The flags list is built from the same list, so index i of both describes the same
            // ad.
            handleSuccess(mConfig.platform, expressAds, mapImageModes(expressAds));
        } else {
            // When every ad failed, the last render error code is joined after 4001414 and the
            // last message is sent with it.
            String errCodeStr = ErrorFormatter.join("4001414", "|", errCode);
            handleFailure(mConfig.platform, 400, "4001414");
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", errCodeStr, errMsg));
        }
        // Clears awaitingLoad before releasing the latch, so a getData woken here does not report
        // a timeout.
        if (loadLatch != null) {
            awaitingLoad = false;
            loadLatch.countDown();
        }
    }

    private void reportClick() {
        // The age comes from the stored mReportDataInfo instead of mRequestTime, so it reflects
        // the fetch that served the ad.
        ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, mReportDataInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(mReportDataInfo), "200", "2001203", ""));
    }

    /**
     * Produces one flag per ad, in the order of the list given.
     */
    private List<Boolean> mapImageModes(@Nullable List<TTNativeExpressAd> ads) {
        List<Boolean> result = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            result.add(hasImageMode5(ad));
        }
        return result;
    }

    /**
     * Returns true only when getImageMode() is 5, and false for a null ad.
     */
    private boolean hasImageMode5(TTNativeExpressAd ad) {
        if (ad == null) {
            return false;
        }
        boolean result;
        switch (ad.getImageMode()) {
            case 5:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

}
