/*
 * Loads Baidu native feed ads into the base model's queue and hands them out, reporting each
 * request, result, view and click through ReportManager. init builds the SDK object once per
 * model. loadData starts a fetch whose outcome arrives through mBaiduNativeH5EventListener. The
 * listener pushes the single loaded ad into the base success path with handleSuccess, or the
 * failure path with handleFailure. getData peeks the queue, schedules a background refill when it
 * holds fewer than minCache ads, and, if the queue is empty, blocks on loadLatch until a callback
 * releases it or entryTimeout runs out.
 */
package ads.baidu;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;
import app.util.AdQueueCounter;
import app.util.AppContext;
import app.util.ErrorFormatter;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.TimeUtils;

import app.task.BackgroundHandler;
import app.task.BackgroundTask;
import sdk.baidu.feed.BaiduAdSettings;
import sdk.baidu.feed.BaiduNativeFactory;
import sdk.baidu.feed.BaiduNativeObject;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 百度原生广告
 */
public class BaiduNativeModel2 extends ADNativeModel {

    /**
     * Prefixed to every log line here and embedded in some failure messages sent to handleFailure
     * and the trace info.
     */
    public String logTag = "ADUnitModelOfBaiDu-";


    /**
     * The one SDK ad object, created in init and reused for every load; a successful load hands
     * this same instance on as the result.
     */
    public BaiduNativeObject nativeAd;
    /**
     * Built once in init with width 720 and height 400; set to null by the load error path and by
     * onCleared.
     */
    public RequestParameters requestParameters;

    /**
     * Held weakly so the model does not keep a Context alive; init fills it from AppContext when
     * it is null.
     */
    public WeakReference<Context> contextRef;

    public BaiduAdSettings adSettings;

    /**
     * A new latch with count 1 is made for each blocking getData; both load callbacks count it
     * down, but only if it is non-null.
     */
    public CountDownLatch loadLatch;
    /**
     * Set true before each background load and false by either load callback, so after the wait
     * getData can tell a timeout (still true) from a finished load.
     */
    public boolean loading = true;


    /**
     * Runs super.init first, then returns early if isInit is set, so the SDK object is built only
     * on the first successful pass. A null config still passes through super.init but skips all
     * SDK setup, leaving nativeAd null.
     */
    @Override
    public void init(@Nullable ADOnlineConfig config) {
        super.init(config);
        if (isInit) {
            Logger.info(logTag + "已经初始化过了----");
            return;
        }
        if (contextRef == null) {
            Context context = AppContext.getContext();
            contextRef = new WeakReference<>(context);
        }
        // The weak reference may already be cleared; in that case setup stops before any SDK call.
        Context context = contextRef.get();
        if (context == null) {
            Logger.error(
                    logTag + "拉取广告被终止,当前Context上下文已被销毁");
            return;
        }
        if (config != null) {
            Logger.info( "baidu初始化广告 ");
            if (context != null) {
                // Reads the keys from mConfig, the base class field, not from the config argument;
                // the app SID must be set before the native object is created.
                BaiduInitializer.initialize(context, mConfig);
                BaiduNative.setAppSid(context, mConfig.appKey);
                requestParameters = new RequestParameters.Builder().setWidth(720).setHeight(400).build();
                if (adSettings == null) {
                    adSettings = new BaiduAdSettings();
                }
                adSettings.setSubKey(mConfig.subKey);
                // The drawable looked up by name is passed to the factory along with the context
                // and settings.
                nativeAd = BaiduNativeFactory.getInstance().create(context, adSettings,  ResourceUtils.getDrawableId(context, "sdk_ad_empty_image"));
            }

            Logger.debugLog(logTag + "-mConfig.subKey=" + mConfig.subKey + "appKey=" + mConfig.appKey);

        }
    }

    /**
     * Peeks the head of the queue without refilling it or waiting, and always reports the request
     * as served from cache, even when the queue is empty and null is returned.
     */
    @Override
    @Nullable
    public BaseObject getCacheData(@Nullable Context context) {
        if (context == null || mConfig == null) {
            Logger.error(logTag + "baidu取出广告被终止,当前上下文已被销毁");
            return null;
        }
        // Reset to -1 for this request; only onAdDataLoaded raises it, to 1, so a LoadRecord built
        // before any load carries -1.
        mBackSize = -1;
        LoadingMethod method = mConfig.loadingMethod;
        // Queue count kept by AdQueueCounter for this config, recorded as the backup figure in the
        // LoadRecord.
        int backup = AdQueueCounter.getInstance().countForConfig(mConfig);
        BaseObject object = null;
        int depth = 0;
        // Any exception from getFirst is swallowed, so object stays null and depth stays 0.
        try {
            object = mArrayDeque.getFirst();
            depth = mArrayDeque.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + depth + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        isCache = 1;
        // Kept as mReportDataInfo so later view and click events reuse this request's record.
        mReportDataInfo = new LoadRecord(mRequestTime, 1, backup, mBackSize, mAdStatistics);
        ReportManager.getInstance().trackRequest(
                AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, mReportDataInfo),
                mConfig.loadingMethod.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001287", ""));
        Logger.error(this.logTag + " getData =加载模式" + method.name() + "|" + this.mConfig.platform + "|广告剩余条数是:" + depth + "|reqTraceId=" + this.mConfig.reqTraceId);

        return object;
    }

    /**
     * Returns the cached head at once when there is one, and otherwise waits for a network load.
     * For example, with minCache 3, depth 1 and a non-null head, a refill is posted and the head
     * is returned without waiting.
     */
    @Override
    @Nullable
    public BaseObject getData(@Nullable Context context) {
        if (context == null || mConfig == null) {
            Logger.error("baidu取出广告被终止,当前上下文已被销毁");
            return null;
        }
        mBackSize = -1;
        LoadingMethod method = mConfig.loadingMethod;

        int backup = AdQueueCounter.getInstance().countForConfig(mConfig);
        BaseObject object = null;
        int depth = 0;
        try {
            object = mArrayDeque.getFirst();
            depth = mArrayDeque.size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有 " + depth + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");

        // Refill is scheduled whenever the queue is short, whether or not there is a head to
        // return now.
        if (depth < mConfig.minCache) {

            isCache = 0;
            // The load runs on the background handler so this call can go on to wait on the latch
            // without doing the fetch itself.
            BackgroundHandler.post(new BackgroundTask() {
                @Override
                public void run() {
                    loading = true;
                    Logger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                    loadData(context, mConfig.loadSize);

                }
            });
        }
        // Empty queue: the caller's thread blocks here. With entryTimeout 3000 and onAdDataLoaded
        // firing after 500 ms, countDown ends the wait at about 500 ms; with no callback the wait
        // returns after 3000 ms.
        if (object == null) {
            // The latch is made after the background task was posted, so a callback that arrives
            // before this line finds no latch, or the previous one, and this wait runs until the
            // timeout.
            loadLatch = new CountDownLatch(1);
            try {
                Logger.error(logTag + "getData == 无可用缓存广告，尝试从网络获取最新广告|reqTraceId=" + mConfig.reqTraceId);
                // The boolean result of await is ignored; the later queue peek and the loading
                // flag decide the outcome.
                loadLatch.await(mConfig.entryTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                object = mArrayDeque.getFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Logger.isEnabled()) {
                Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + AdQueueCounter.getInstance().countForConfig(mConfig) + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
            }
            // Still empty after the wait: loading still true means no callback cleared it, so a
            // timeout is reported; false means a callback ran but the queue has no head.
            if (object == null) {
                if (loading) {
                    Logger.error(logTag + "getData =加载广告超时，超时时间=" + mConfig.entryTimeout + "|reqTraceId=" + mConfig.reqTraceId);
                    ReportManager.getInstance().trackResource(
                            AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                            mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "408", "408", ""));
                } else {
                    Logger.error(logTag + "getData == null 还没超时？|reqTraceId=" + mConfig.reqTraceId);
                }


            } else {
                Logger.error(logTag + "getData object != null |reqTraceId=" + mConfig.reqTraceId);
            }

        } else {
            isCache = 1;
            Logger.error(logTag + "getData == 有可用缓存广告，从缓存池获取广告|reqTraceId=" + mConfig.reqTraceId);
            ReportManager.getInstance().trackRequest(
                    AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, backup, mBackSize, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001286", ""));

        }
        // Overwrites the record so view and click reports reflect this call's cache state.
        mReportDataInfo = new LoadRecord(mRequestTime, isCache, backup, mBackSize, mAdStatistics);
        Logger.error(this.logTag + " getData =加载模式" + method.name() + "|广告剩余条数是:" + depth + "|reqTraceId=" + this.mConfig.reqTraceId);

        return object;
    }


    /**
     * Validates the context and the keys, then starts a fetch on the shared SDK object; its result
     * arrives later through mBaiduNativeH5EventListener. The count argument is not read, and the
     * log shows mConfig.loadSize instead.
     */
    @Override
    public void loadData(@Nullable final Context context, int count) {
        // A missing context is both reported and passed to handleFailure, so the base class sees
        // it like a load failure.
        if (context == null) {
            Logger.error(logTag + "拉取广告被终止,当前上下文已被销毁");
            ReportManager.getInstance().trackRequest(
                    AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001464", logTag + "拉取广告被终止,当前上下文已被销毁"));
            // Integer.valueOf parses the code string, so the base class receives the same code as
            // a number.
            handleFailure(mConfig.platform, Integer.valueOf("4001464"), logTag + "拉取广告被终止,当前上下文已被销毁");
            return;
        }


        // Any one of the three empty values blocks the request; each is checked with
        // TextUtils.isEmpty, which also treats null as empty.
        if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey) || TextUtils.isEmpty(mConfig.platform)) {
            ReportManager.getInstance().trackRequest(
                    AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001465", logTag + "appKey or subKey or platform is invalid"));
            handleFailure(mConfig.platform, Integer.valueOf("4001465"), logTag + "appKey or subKey or platform is invalid");
            return;
        }

        try {
            if (nativeAd != null) {

                // Request time is reset for each load, so every later report in this cycle
                // measures its age from here.
                mRequestTime = System.currentTimeMillis();
                //  调用方法开始加载
                nativeAd.setRequestParameters(requestParameters);
                // The listener is attached right after startLoad; results are delivered only
                // through the listener held in mBaiduNativeH5EventListener.
                nativeAd.startLoad();
                nativeAd.setEventListener(mBaiduNativeH5EventListener);

                Logger.info("baidu拉取 " + mConfig.loadSize + "条广告中......" + "|reqTraceId=" + mConfig.reqTraceId);
                ReportManager.getInstance().trackRequest(
                        AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                        mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001285", ""));

            } else {
                // When nativeAd is null a failure code is reported but handleFailure is not called
                // and no callback follows, so a waiting getData runs to its timeout.
                Logger.error("mBaiduNativeH5AdView = null");
                ReportManager.getInstance().trackRequest(
                        AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                        mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001466", logTag + "拉取广告被终止,当前mBaiduNativeH5AdView = null"));


            }

        } catch (Exception e) {
            // Only init builds requestParameters, and init returns early once isInit is set, so
            // later loads pass null parameters.
            requestParameters = null;
            Logger.error("baidu拉取广告时出错{" + e.getLocalizedMessage() + "}");
            ReportManager.getInstance().trackRequest(
                    AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                    mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001463", ""));
        }


    }

    // 每条广告对应一个标记，这里始终为 false
    private List<Boolean> collectFlags(@Nullable List<BaiduNativeObject> list) {
        // Produces one entry per ad, in list order, for handleSuccess; a null list would throw
        // when the loop starts.
        List<Boolean> flags = new ArrayList<>();
        for (BaiduNativeObject ad : list) {
            flags.add(Boolean.valueOf(isFlagged(ad)));
        }
        return flags;
    }

    /**
     * Fixed to false for every ad.
     */
    private boolean isFlagged(BaiduNativeObject ad) {
        return false;
    }

    /**
     * Shared callback for every load from nativeAd. The two load callbacks also set loading to
     * false and release loadLatch so a blocked getData can continue.
     */
    public BaiduNativeObject.EventListener mBaiduNativeH5EventListener = new BaiduNativeObject.EventListener() {
        // 广告请求成功
        @Override
        public void onAdDataLoaded() {
            Logger.error(logTag + "mBaiduNativeH5EventListener == onAdDataLoaded ");
            // The platform check comes first; a null platform counts as a failure even when
            // nativeAd exists.
            if (mConfig.platform != null) {

                if (nativeAd != null) {
                    // The SDK object stands for one ad, so the back size recorded for a success is
                    // 1.
                    mBackSize = 1;
                    ReportManager.getInstance().trackResource(
                            AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), mBackSize, mAdStatistics)),
                            mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "2001281", ""));
                    // Wraps the single SDK object in a one-element list with a matching
                    // one-element flag list ([false]) for the base success handler.
                    List<BaiduNativeObject> list = new ArrayList<>();
                    list.add(nativeAd);
                    handleSuccess(mConfig.platform, list, collectFlags(list));
                } else {
                    handleFailure(mConfig.platform, 400, "4001461");
                    ReportManager.getInstance().trackResource(
                            AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                            mConfig.loadingMethod.name(),
                            AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001461", ""));
                }
            } else {
                handleFailure(mConfig.platform, 400, "4001462");
                ReportManager.getInstance().trackResource(
                        AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                        mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001462", ""));

            }


            // Runs after handleSuccess or handleFailure, so the queue is already updated when the
            // waiting getData reads it again.
            if (loadLatch != null) {
                loading = false;
                loadLatch.countDown();
            }


        }

        // 获取无广告或策略时
        @Override
        public void onAdFail(String reason) {
            // 异常状态上报
            Logger.error(logTag + "mBaiduNativeH5EventListener == onAdFail " + reason);
            // The SDK reason text goes both to handleFailure and into the reported code, which
            // ErrorFormatter builds from a fixed code, a separator and the reason.
            if (mConfig.platform != null) {
                handleFailure(mConfig.platform, 400, reason);
                Logger.error(logTag + "FeedLpCloseListener == handleFailure");
                ReportManager.getInstance().trackResource(
                        AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                        mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", ErrorFormatter.format("4001468", "|", reason), reason));

            } else {
                ReportManager.getInstance().trackResource(
                        AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)),
                        mConfig.loadingMethod.name(),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "4001467", ""));

            }
            // Failure also releases the waiter; getData then sees loading false and an empty queue
            // rather than a timeout.
            if (loadLatch != null) {
                loading = false;
                loadLatch.countDown();
            }
        }

        // 广告被点击时
        @Override
        public void onAdClick() {
            // Uses mReportDataInfo from the latest getData or getCacheData call; before any such
            // call it may be unset.
            Logger.error(logTag + "mBaiduNativeH5EventListener == onAdClick ");
            // 广告被点击埋点
            ReportManager.getInstance().trackClick(
                    AdInfoFactory.buildFromMeta(null, mConfig, 0, mReportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    AdInfoFactory.buildTraceInfo("", "200", "2001284", ""));
        }

        // 广告show时
        @Override
        public void onAdShow() {
            // Passes 1 as the style argument where onAdClick passes 0, and always reports the
            // real-time loading method regardless of mConfig.
            Logger.error(logTag + "mBaiduNativeH5EventListener == onAdShow ");
            // 广告展示埋点
            ReportManager.getInstance().trackView(
                    AdInfoFactory.buildFromMeta(null, mConfig, 1, mReportDataInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    AdInfoFactory.buildTraceInfo("", "200", "2001283", ""));
        }

    };

    /**
     * Drops the request parameters and the context reference. A later init would set contextRef
     * again, but returns early once isInit is set, so it does not rebuild requestParameters.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        requestParameters = null;
        contextRef = null;
    }

    /**
     * Stores the listener and starts a load on the background handler; it never waits, so results
     * reach the listener only through the base success and failure handlers.
     */
    @Override
    public void suppleCacheData(@Nullable final Context context, final OnSuppleCacheListener listener) {
        BackgroundHandler.post(new BackgroundTask() {
            @Override
            public void run() {
                mSuppleCacheListener = listener;
                loading = true;
                Logger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                loadData(context, mConfig.loadSize);
            }
        });
    }
}
