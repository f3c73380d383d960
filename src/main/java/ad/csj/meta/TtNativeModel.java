/*
 * Loads native feed ads through the TTAdNative SDK into the cache queue inherited from
 * ADNativeModel, and hands them out either straight from the queue or after a blocking network
 * fetch. init builds the shared AdSlot and SDK client, loadData starts the request, and
 * feedAdListener turns the SDK's callback into handleSuccess or handleFailure plus a report. When
 * the queue is empty, getData posts loadData to a background task and waits on loadLatch until the
 * listener counts it down or mConfig.entryTimeout passes; waitingForNetwork tells a timeout apart
 * from a finished load. suppleCacheData refills in the background, and getCacheData only reads the
 * queue.
 */
package ad.csj.meta;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;
import app.task.BackgroundHandler;
import app.task.BackgroundTask;
import app.util.AdQueueCounter;
import app.util.AppContext;
import app.util.ErrorFormatter;
import app.util.Logger;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 穿山甲信息流广告
 */
public class TtNativeModel extends ADNativeModel {

    /**
     * 穿山甲广告管理
     */
    public TTAdNative adNative;

    /**
     * Tag
     */
    public final String logTag = "ADNativeModelOfTT-";

    /**
     * 广告栈加载广告位属性
     */
    public AdSlot adSlot;

    /**
     * Counted down by either listener callback so a getData call blocked on it can go on; getData
     * assigns a fresh one-count latch for each wait, and it stays null until the first such wait.
     */
    public CountDownLatch loadLatch;

    /**
     * Set true before each background load and set false by the listener once a result arrives;
     * getData reads it after waiting, so a still-true value with no ad means the wait ended by
     * timeout.
     */
    public boolean waitingForNetwork = true;

    /**
     * Holds the context given to loadData weakly; a new context replaces it only when the
     * reference is null or already cleared, and onCleared drops it.
     */
    public WeakReference<Context> contextRef;

    /**
     * 信息流广告加载回调
     */
    public TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
        // Hands the SDK error to handleFailure, then reports a 400 result whose code joins 400114
        // with the SDK's own error code.
        @Override
        public void onError(int code, String message) {
            handleFailure(mConfig.platform, code, message);
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", ErrorFormatter.join("400114", "|", code), message));

            // The latch is null until some getData call has waited, and counting down a latch that
            // is already released has no effect, so background refills pass through here
            // harmlessly.
            if (loadLatch != null) {
                //将控制权交给阻塞线程
                waitingForNetwork = false;
                loadLatch.countDown();
            }
        }

        // Three outcomes: a non-empty list stores its size in mBackSize and goes to handleSuccess
        // with one image-mode flag per ad; an empty list fails with 400101 and a null list with
        // 400102. In every case a waiting getData is released afterwards.
        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            if (list != null) {
                if (!list.isEmpty()) {
                    mBackSize = list.size();
                    /** 加载成功，上报并交给缓存处理 */
                    ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), mBackSize, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200101", ""));
                    // The flag list is built in the same order as list, so index i of both
                    // describes the same ad.
                    handleSuccess(mConfig.platform, list, buildImageModeList(list));
                } else {
                    handleFailure(mConfig.platform, 400, "400101");
                    ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400101", ""));
                }
            } else {
                handleFailure(mConfig.platform, 400, "400102");
                ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400102", ""));
            }

            // Released only after the success or failure handling above, so a woken getData sees
            // whatever handleSuccess has already done with the list.
            if (loadLatch != null) {
                //将控制权交给阻塞线程
                waitingForNetwork = false;
                loadLatch.countDown();
            }
        }
    };

    /**
     * Refills the cache off the calling thread: the listener is stored on the shared
     * mSuppleCacheListener field and waitingForNetwork is reset before loadData runs with the
     * configured load size. No latch is created here, so no caller blocks on this load.
     */
    @Nullable
    @Override
    public void suppleCacheData(@Nullable final Context context, final OnSuppleCacheListener listener) {
        BackgroundHandler.post(new BackgroundTask() {
            @Override
            public void execute() {
                TtNativeModel.this.mSuppleCacheListener = listener;
                //开始重新预拉取
                waitingForNetwork = true;
                Logger.error("ADNativeModelOfTT-" + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
                loadData(context, mConfig.loadSize);
            }
        });
    }

    /**
     * super.init runs first, so the isInit check reads the state it leaves; once initialized,
     * repeat calls return without rebuilding anything. The AdSlot uses the config's subKey as code
     * id, asks for mConfig.loadSize ads at 690x388 with deep links enabled. adNative is created
     * here only when AppContext returns a context; otherwise loadData creates it lazily.
     */
    @Override
    public void init(@Nullable ADOnlineConfig adOnlineConfig) {
        super.init(adOnlineConfig);
        if (isInit) {
            Logger.info(logTag + "已经初始化过了----");
            return;
        }
        if (adOnlineConfig != null) {
            // 创建广告栈加载广告位属性
            adSlot = new AdSlot.Builder()
                    .setCodeId(adOnlineConfig.subKey)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388) // 设置广告图片的宽高
                    .setAdCount(mConfig.loadSize) //请求广告数量为n条
                    .build();
            Logger.info("ttad初始化广告----");
            Context context = AppContext.get();
            if (context != null) {
                adNative = TTAdManagerHolder.getManager(context, mConfig.appKey).createAdNative(context);
                Logger.debugLog(logTag + "--mConfig.subKey=" + mConfig.subKey + "appKey=" + mConfig.appKey);
            }
        }
        if (adOnlineConfig != null) {
            Logger.debugLog(logTag + "adOnlineConfig.subKey=" + adOnlineConfig.subKey);
        }
    }

    /**
     * Returns null at once when context or mConfig is null. With a queued ad it returns the queue
     * head without loading and reports 200110; otherwise it starts a background load, blocks the
     * caller for up to mConfig.entryTimeout milliseconds, then reads the queue again.
     */
    @Nullable
    @Override
    public BaseObject getData(@Nullable Context context) {
        // 如果上下文为空，直接退出发放数据簇
        if (context == null || mConfig == null) {
            Logger.error("csj取出广告被终止,当前上下文已被销毁");
            return null;
        }

        /** 返回最终值 */
        BaseObject ttFeedAd = null;

        /** 初始广告总数 */
        mBackSize = -1;

        /** 广告总数 */
        int adCacheSize = 0;

        /** 加载广告模式 */
        LoadingMethod loadingMethod = mConfig.loadingMethod;

        // Any exception while peeking is printed and leaves ttFeedAd null and adCacheSize 0, which
        // sends the call down the network path.
        try {
            if (mArrayDeque != null && !mArrayDeque.isEmpty()) {
                ttFeedAd = mArrayDeque.getFirst();
                adCacheSize = mArrayDeque.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Logger.isEnabled()) {
            Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有 " + adCacheSize + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        }
        if (ttFeedAd == null) {
            // isCache 0 marks this result as fetched from the network in the LoadRecord built at
            // the end.
            isCache = 0;
            // 进行异步读取广告
            BackgroundHandler.post(new BackgroundTask() {
                // Runs loadData on a background thread while the caller waits on the latch
                // assigned just after this post.
                @Override
                public void execute() {
                    //开始重新预拉取
                    waitingForNetwork = true;
                    Logger.error(logTag + mConfig.platform + "进行第三方广告拉取！");
                    loadData(context, mConfig.loadSize);
                }
            });
            // 创建一个倒计时锁,阻塞当前线程直到加载结束或超时
            loadLatch = new CountDownLatch(1);
            // The await result is ignored; whether the wait ended by countdown or by timeout is
            // judged afterwards from the queue and waitingForNetwork. An interrupt is only printed
            // and falls through the same way.
            try {
                Logger.error(logTag + "getData == 无可用缓存广告，尝试从网络获取最新广告" + "|reqTraceId=" + mConfig.reqTraceId);
                // 在倒计时时间后未拿到广告锁无效
                //noinspection ResultOfMethodCallIgnored
                loadLatch.await(mConfig.entryTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 加载广告实体类
            try {
                // Reads the queue again; an exception from an empty or null queue is printed and
                // leaves ttFeedAd null.
                ttFeedAd = mArrayDeque.getFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (Logger.isEnabled()) {
                Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + AdQueueCounter.getInstance().countForConfig(mConfig) + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
            }
            if (ttFeedAd == null) {
                // true means no listener callback ran during the wait, so the miss is reported as
                // a 408 timeout; false means the load finished without leaving a usable ad, a case
                // the listener has already reported.
                if (waitingForNetwork) {
                    Logger.error(logTag + "getData =加载广告超时，超时时间=" + mConfig.entryTimeout + "|reqTraceId=" + mConfig.reqTraceId);
                    ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "408", "408", ""));
                } else {
                    Logger.error(logTag + "getData == null 还没超时？" + "|reqTraceId=" + mConfig.reqTraceId);
                }
            } else {
                Logger.error(logTag + "getData object != null " + "|reqTraceId=" + mConfig.reqTraceId);
            }
        } else {
            isCache = 1;
            Logger.error(logTag + "getData == 有可用缓存广告，从缓存池获取广告" + "|reqTraceId=" + mConfig.reqTraceId);
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, adCacheSize, mBackSize, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200110", ""));
        }
        // Example: an empty queue and a load returning 3 ads during the wait give isCache 0,
        // adCacheSize 0 and mBackSize 3; a cached hit with 4 queued ads gives isCache 1,
        // adCacheSize 4 and mBackSize -1.
        mReportDataInfo = new LoadRecord(mRequestTime, isCache, adCacheSize, mBackSize, mAdStatistics);
        Logger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|广告剩余条数是:" + adCacheSize + "|reqTraceId=" + mConfig.reqTraceId);
        return ttFeedAd;
    }

    /**
     * Peeks at the queue and never loads, returning null when it is empty. It always reports
     * 200111 with isCache 1, even on a miss, and its LoadRecord takes the count from
     * AdQueueCounter rather than from the local adCacheSize.
     */
    @Nullable
    @Override
    public BaseObject getCacheData(@Nullable Context context) {

        // 如果上下文为空，直接退出发放数据簇
        if (context == null || mConfig == null) {
            Logger.error("csj取出广告被终止,当前上下文已被销毁");
            return null;
        }

        /** 返回最终值 */
        BaseObject ttFeedAd = null;

        /** 初始广告总数 */
        mBackSize = -1;

        /** 广告总数 */
        int adCacheSize = 0;

        /** 加载广告模式 */
        LoadingMethod loadingMethod = mConfig.loadingMethod;

        try {
            if (mArrayDeque != null && !mArrayDeque.isEmpty()) {
                ttFeedAd = mArrayDeque.getFirst();
                adCacheSize = mArrayDeque.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + adCacheSize + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
        isCache = 1;
        mReportDataInfo = new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), mBackSize, mAdStatistics);
        ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, mReportDataInfo), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200111", ""));
        Logger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|" + mConfig.platform + "|广告剩余条数是:" + adCacheSize + "|reqTraceId=" + mConfig.reqTraceId);
        return ttFeedAd;
    }

    /**
     * 清理引用
     */
    @Override
    public void onCleared() {
        // Dropping the SDK client and the weak context makes the next loadData rebuild both from
        // its own context argument.
        super.onCleared();
        adNative = null;
        contextRef = null;
    }

    /**
     * Checks its inputs in order, each failure reporting a 400 request and calling handleFailure:
     * null context gives 400111, empty appKey, subKey or platform gives 400112, and a cleared weak
     * context gives 400113. Otherwise it stamps mRequestTime, starts the asynchronous feed request
     * with the shared adSlot and feedAdListener, and reports 200109; any exception becomes 400104.
     * The loaded ads arrive later through feedAdListener, not through this method.
     */
    @Override
    public void loadData(@Nullable final Context context, final int loadSize) {
        if (context == null) {
            Logger.error("拉取广告被终止,当前上下文已被销毁");
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400111", logTag + "拉取广告被终止,当前上下文已被销毁"));

            /** 处理错误 */
            handleFailure(mConfig.platform, Integer.valueOf("400111"), logTag + "拉取广告被终止,当前上下文已被销毁");
            return;
        }

        // 参数错误
        if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey) || TextUtils.isEmpty(mConfig.platform)) {
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400112", logTag + "appKey or subKey or platform is invalid"));

            /** 处理错误 */
            handleFailure(mConfig.platform, Integer.valueOf("400112"), "appkey or subKey or platform is invalid");
            return;
        }

        /** 拉取广告 */
        try {
            // A still-live earlier context is kept instead of the argument, so a later call with
            // another context loads with the first one while it lives.
            if (contextRef == null || contextRef.get() == null) {
                contextRef = new WeakReference<>(context);
            }

            Context mContext = contextRef.get();
            if (mContext == null) {
                Logger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
                ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400113", logTag + "拉取广告被终止,当前Context上下文已被销毁"));

                /** 处理错误 */
                handleFailure(mConfig.platform, Integer.valueOf("400113"), logTag + "拉取广告被终止,当前Context上下文已被销毁");
                return;
            }
            // Creates the SDK client lazily when init found no application context or onCleared
            // dropped it.
            if (adNative == null) {
                Logger.info("ttad初始化广告-");
                adNative = TTAdManagerHolder.getManager(mContext, mConfig.appKey).createAdNative(mContext);
                Logger.debugLog(logTag + "loadData-mConfig.appKey=" + mConfig.appKey);
            }

            // Stamped before the request so the listener's TimeUtils.formatAge(mRequestTime)
            // reports measure from this request.
            mRequestTime = System.currentTimeMillis();
            adNative.loadFeedAd(adSlot, feedAdListener);
            Logger.info("csj拉取 " + mConfig.loadSize + "条广告中......|reqTraceId=" + mConfig.reqTraceId);
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200109", ""));
        } catch (Exception e) {
            Logger.error("csj拉取广告时出错{" + e.getLocalizedMessage() + "}");
            /** 处理错误 */
            handleFailure(mConfig.platform, Integer.valueOf("400104"), logTag + "csj拉取广告时出错");
            ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400104", ""));
        }
    }

    /**
     * 将Feed广告列表转化成对应的图片模式标记列表
     */
    private List<Boolean> buildImageModeList(@Nullable List<TTFeedAd> feedAds) {
        // One flag per ad in input order; the only caller passes a non-null, non-empty list.
        List<Boolean> rs = new ArrayList<>();
        for (TTFeedAd ad : feedAds) {
            rs.add(isLargeImage(ad));
        }
        return rs;
    }

    /**
     * 判断广告的图片模式是否为 5
     *
     * @param ad TTFeedAd
     * @return boolean 图片模式是否为 5
     */
    private boolean isLargeImage(TTFeedAd ad) {
        // A null entry yields false, and so does any image mode other than 5, so the flag list
        // always matches the ad list in length.
        if (ad == null) {
            return false;
        }
        return ad.getImageMode() == 5;
    }
}
