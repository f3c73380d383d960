/*
 * Fetches Baidu native feed ads through the BaiduNative SDK and serves the head of mArrayDeque on
 * request, reporting each stage to ReportManager. getData peeks at the deque and posts a
 * background loadData when it holds fewer than minCache items. If nothing is cached, getData
 * blocks on a CountDownLatch for up to entryTimeout milliseconds. loadData checks the context and
 * keys, then starts a request whose results reach feedListener; the callbacks call handleSuccess
 * or handleFailure, clear loading and release the latch, so the waiting getData can tell a timeout
 * from a finished load. getCacheData only peeks and reports, without loading or waiting.
 */
package ads.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 加载baidu广告数据
 */
public class BaiduNativeModel extends ADNativeModel {
  /**
   * Weak holder for the request context. loadData creates it only when it is null or cleared, and
   * onCleared drops it.
   */
  @Nullable public WeakReference<Context> contextRef;
  /**
   * Created by getData only when the deque has no item. Every listener callback counts it down
   * only when it is non-null, so callbacks arriving with no wait in progress leave loading
   * untouched.
   */
  public CountDownLatch loadLatch;
  /**
   * Evaluated once during construction from the mAdKey value at that moment, so later changes to
   * mAdKey do not appear in the tag.
   */
  public final String logTag = "ADNativeModelOfBaiDu-" + mAdKey + "-";
  // 为 true 表示等待中的请求尚未收到回调
  public boolean loading = true;
  /**
   * Built lazily on the first loadData and reused by later requests. It is reset to null when a
   * request throws and in onCleared, so the next load rebuilds it.
   */
  public RequestParameters requestParameters;

  /** 是否视频广告 */
  private List<Boolean> toBooleanList(@Nullable List<NativeResponse> list) {
    // One flag per response, in list order, so flag i describes list item i as handleSuccess
    // receives them. Callers pass only non-empty lists.
    List<Boolean> isVideos = new ArrayList<>();
    for (NativeResponse item : list) {
      isVideos.add(isVideoResponse(item));
    }
    return isVideos;
  }

  /** 是否视频广告 */
  private boolean isVideoResponse(NativeResponse response) {
    // A null entry counts as not video, so the flag list keeps the same length as the response
    // list.
    if (response == null) {
      return false;
    }
    // Both conditions must hold: a VIDEO material type with an empty video URL is flagged false.
    return TextUtils.equals(NativeResponse.MaterialType.VIDEO.getValue(), response.getAdMaterialType())
            && !TextUtils.isEmpty(response.getVideoUrl());
  }

  @Override
  public void init(@Nullable ADOnlineConfig adOnlineConfig) {
    // super.init runs before the isInit check, so the parent's initialization happens even when
    // this method returns early.
    super.init(adOnlineConfig);
    if (isInit) {
      Logger.info(logTag + "已经初始化过了----");
      return;
    }
    // The SDK initializer runs only when a config was supplied and the application context is
    // available; otherwise only the parent init takes effect.
    if (null != adOnlineConfig) {
      Logger.info("baidu初始化广告 ");
      final Context context = AppContext.getContext();
      if (context != null){
        BaiduInitializer.initialize(context, mConfig);
      }
      Logger.debugLog(logTag + "-mConfig.subKey=" + mConfig.subKey + "appKey=" + mConfig.appKey);
    }
  }

  @Nullable
  @Override
  public void suppleCacheData(@Nullable final Context context, final OnSuppleCacheListener listener) {
    // The listener is stored inside the background task, so mSuppleCacheListener changes only when
    // the task runs, just before the load starts.
    BackgroundHandler.post(new BackgroundTask() {
      @Override
      public void run() {
        mSuppleCacheListener = listener;
        // Marks a request as pending; a listener callback sets it back to false.
        loading = true;
        Logger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
        loadData(context, mConfig.loadSize);
      }
    });
  }

  @Nullable
  @Override
  public BaseObject getCacheData(@Nullable Context context) {
    // Returns null without reporting when the context or config is missing.
    if (context == null || null == mConfig){
      Logger.error(logTag + "baidu取出广告被终止,当前上下文已被销毁");
      return null;
    }
    // -1 means no response size is known for this read.
    mBackSize = -1;
    LoadingMethod loadingMethod = mConfig.loadingMethod;

    int count = 0;
    BaseObject baseObject = null;
    try {
      // getFirst peeks without removing, so the same item stays at the head for the next read. Any
      // exception is swallowed and leaves null with a count of 0.
      if (mArrayDeque != null && !mArrayDeque.isEmpty()){
        baseObject = mArrayDeque.getFirst();
        count = mArrayDeque.size();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + count + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
    // This path always records a cache read and reports code 200307 with the current queue count,
    // whether or not an item was found.
    isCache = 1;
    mReportDataInfo = new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig),
            mBackSize, mAdStatistics);
    ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null,
            mConfig, mConfig.adStyle, mReportDataInfo), mConfig.loadingMethod.name(),
            AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200307", ""));

    Logger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|" + mConfig.platform + "|广告剩余条数是:" +count +"|reqTraceId=" + mConfig.reqTraceId);
    return baseObject;
  }

  @Nullable
  @Override
  public BaseObject getData(@Nullable Context context) {
    // Same guard as getCacheData; no load is triggered when the context or config is missing.
    if (context == null || null == mConfig){
      Logger.error("baidu取出广告被终止,当前上下文已被销毁");
      return null;
    }
    mBackSize = -1;
    LoadingMethod loadingMethod = mConfig.loadingMethod;

    BaseObject baseObject = null;
    int cacheSize = 0;
    try {
      if (mArrayDeque != null && !mArrayDeque.isEmpty()){
        baseObject = mArrayDeque.getFirst();
        cacheSize = mArrayDeque.size();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有 " + cacheSize + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
    // Example: with minCache 3 and 2 cached items, a background load is posted and the current
    // head is still returned at once. With minCache 0 and an empty deque, no load is posted here,
    // so the wait below ends only by timeout or by a load started elsewhere.
    if (cacheSize < mConfig.minCache) {
      // Marks this request as having triggered a refill; loadData and the callbacks then copy 0
      // into their LoadRecords.
      isCache = 0;

      BackgroundHandler.post(new BackgroundTask() {
        @Override
        public void run() {
          loading = true;
          Logger.error(logTag + "当前缓存池不够服务器设置的最小条数，进行第三方广告拉取！");
          loadData(context, mConfig.loadSize);
        }
      });

    }

    if (baseObject == null) {
      // A fresh latch for each wait. The first listener callback to count it down ends the await
      // early; otherwise it returns after entryTimeout milliseconds.
      loadLatch = new CountDownLatch(1);
      try {
        Logger.error(logTag + "getData == 无可用缓存广告，尝试从网络获取最新广告|reqTraceId=" + mConfig.reqTraceId);

        // 等待广告回调或超时
        loadLatch.await(mConfig.entryTimeout, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        // An interrupt ends the wait early; execution continues to re-read the deque.
        e.printStackTrace();
      }

      try {
        // Re-reads the head after the wait. An empty deque throws here, the exception is
        // swallowed, and baseObject stays null.
        baseObject = mArrayDeque.getFirst();
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (Logger.isEnabled()) {
        Logger.error(logTag + "当前缓存池里" + mConfig.platform + "有" + AdQueueCounter.getInstance().countForConfig(mConfig) + "条广告!服务器设置最小条数是" + mConfig.minCache + "条！");
      }

      if (baseObject == null) {
        // loading still true means no callback arrived before entryTimeout, so a 408 timeout is
        // reported. false means a callback arrived but left the deque empty.
        if (loading) {
          Logger.error(logTag + "getData =加载广告超时，超时时间=" + mConfig.entryTimeout + "|reqTraceId=" + mConfig.reqTraceId);
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null,
                  mConfig,mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                          .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "408", "408",""));
        }else {
          Logger.error(logTag + "getData == null 还没超时？|reqTraceId=" + mConfig.reqTraceId);
        }
      }else {
        Logger.error(logTag + "getData object != null |reqTraceId=" + mConfig.reqTraceId);
      }
    }else {
      // Cache hit: reports 200306 with the size counted before any load was posted.
      isCache = 1;
      ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null, mConfig,mConfig.adStyle,
                      new LoadRecord(mRequestTime, isCache, cacheSize, mBackSize, mAdStatistics)), mConfig.loadingMethod.name(),
              AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200306", ""));
    }
    // Records the state of this read. cacheSize is the count taken before waiting, not after.
    mReportDataInfo = new LoadRecord(mRequestTime, isCache, cacheSize, mBackSize, mAdStatistics);

    Logger.error(logTag + " getData =加载模式" + loadingMethod.name() + "|广告剩余条数是:" + cacheSize + "|reqTraceId=" + mConfig.reqTraceId);
    return baseObject;
  }

  @Override
  public void loadData(@Nullable final Context context, int count) {
    // Each early exit reports a 400-series code to ReportManager and then calls handleFailure with
    // the same code: 400306 for a null context, 400307 for a missing key, 400308 for a cleared
    // reference.
    if (context == null){
      Logger.error(logTag + "拉取广告被终止,当前上下文已被销毁");
      ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null,
              mConfig,mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                      .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
              AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400306",
                      logTag + "拉取广告被终止,当前上下文已被销毁"));
      handleFailure(mConfig.platform, 400306, logTag + "拉取广告被终止,当前上下文已被销毁");
      return;
    }

    // All three config values must be non-empty before the SDK is called.
    if (TextUtils.isEmpty(mConfig.appKey) || TextUtils.isEmpty(mConfig.subKey) || TextUtils.isEmpty(mConfig.platform)){
      ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null,
              mConfig,mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                      .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
              AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400307",
                      logTag + "appKey or subKey or platform is invalid"));
      handleFailure(mConfig.platform, 400307, logTag + "appKey or subKey or platform is invalid");
      return;
    }

    try {
      // An existing live reference is kept, so a different context passed in is ignored while the
      // earlier one is still reachable.
      if (contextRef == null || contextRef.get() == null) {
        contextRef = new WeakReference<>(context);
      }

      // 通过弱引用获取 Context 对象
      Context tempContext = contextRef.get();
      // The strong local reference keeps the context alive during request setup once this check
      // passes.
      if (null == tempContext){
        Logger.error(logTag + "拉取广告被终止,当前Context上下文已被销毁");
        ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null,
                mConfig,mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                        .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400308",
                        logTag + "拉取广告被终止,当前Context上下文已被销毁"));
        handleFailure(mConfig.platform, 400308, logTag + "拉取广告被终止,当前Context上下文已被销毁");
        return;
      }

      //设置 appSID
      BaiduNative.setAppSid(tempContext, mConfig.appKey);
      // Results of this request are delivered to feedListener.
      BaiduNative bn = new BaiduNative(tempContext, mConfig.subKey, feedListener);

      if (requestParameters == null) {
        RequestParameters.Builder builder = new RequestParameters.Builder();
        builder.downloadAppConfirmPolicy(1);
        requestParameters = builder.build();
      }

      // Stamped just before the request, so every formatAge in the callbacks measures from here.
      mRequestTime = System.currentTimeMillis();

      bn.makeRequest(requestParameters);
      Logger.info("baidu拉取 " + mConfig.loadSize + "条广告中......|reqTraceId=" + mConfig.reqTraceId);
      ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null,
              mConfig,mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                      .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
              AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200305", ""));
    } catch (Exception e) {
      // On any exception the cached parameters are dropped and 400304 is reported. handleFailure
      // is not called and the latch is not released, so a waiting getData runs until its timeout.
      requestParameters = null;
      Logger.error("baidu拉取广告时出错{" + e.getLocalizedMessage() + "}");
      ReportManager.getInstance().trackRequest(AdInfoFactory.buildFromMeta(null,
              mConfig,mConfig.adStyle, new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                      .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
              AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400304",""));
    }
  }

  @Override
  public void onCleared() {
    super.onCleared();
    // Clearing both makes the next loadData rebuild the parameters and take a new context
    // reference.
    requestParameters = null;
    contextRef = null;
  }

  /**
   * Handles results the same way as feedListener but reports different codes: 200308 on success,
   * 400301 for an empty list, 400302 for a null list or platform, and 400314 or 400315 on failure.
   */
  public BaiduNative.BaiduNativeNetworkListener networkListener = new BaiduNative.BaiduNativeNetworkListener() {
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
      if (mConfig.platform != null) {
        if (list != null) {
          if (!list.isEmpty()){
            // Records how many ads came back; the LoadRecord below reports this number.
            mBackSize = list.size();
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                                    .countForConfig(mConfig), mBackSize, mAdStatistics)), mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200308", ""));
            // Passes the responses together with the parallel video-flag list.
            handleSuccess(mConfig.platform, list, toBooleanList(list));
          } else {
            handleFailure(mConfig.platform, 400, "400301");
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                    new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                            .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400301",""));
          }
        }else {
          handleFailure(mConfig.platform, 400, "400302");
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                  new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                          .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400302",""));
        }
      }else {
        handleFailure(mConfig.platform, 400, "400302");
        ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                        new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                                .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400302",""));
      }

      // loading is cleared before countDown, so the woken getData reads false and does not report
      // a timeout.
      if (loadLatch != null) {
        loading = false;
        loadLatch.countDown();
      }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
      if (mConfig.platform != null) {
        if (errorCode != null) {
          // The numeric code is the enum constant's hashCode, not its ordinal. The constant's name
          // is passed alongside it.
          handleFailure(mConfig.platform, errorCode.hashCode(), errorCode.name());
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                          new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig),
                                  0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", ErrorFormatter.format("400314", "|", errorCode.hashCode()), errorCode.name()));
        }else {
          // A null error code is only reported as 400315; handleFailure is not called on this
          // path.
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                          new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig),
                                  0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400315"
                          , ""));
        }
      }

      // The latch is released whether or not the platform was set.
      if (loadLatch != null) {
        loading = false;
        loadLatch.countDown();
      }
    }
  };

  /**
   * The listener passed to BaiduNative in loadData. Its codes are 200301 on success, 400303 for an
   * empty list, 400313 for a null list or platform, and 400316 or 400317 on failure.
   */
  public BaiduNative.FeedLpCloseListener feedListener = new BaiduNative.FeedLpCloseListener() {
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
      Log.i(logTag, "广告加载成功：");
      if (mConfig.platform != null) {
        if (list != null) {
          if (!list.isEmpty()){
            // Stored so the success report carries the number of responses received.
            mBackSize = list.size();
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                            new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                                    .countForConfig(mConfig), mBackSize, mAdStatistics)), mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "200", "200301", ""));
            // Success path: handleSuccess receives the raw responses and one video flag per
            // response.
            handleSuccess(mConfig.platform, list, toBooleanList(list));
          } else {
            // An empty list counts as a failure, with 400303 passed both to handleFailure and to
            // the report.
            handleFailure(mConfig.platform, 400, "400303");
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                    new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                            .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400303",""));
          }
        }else {
          // A null list and a null platform both end here with the same code 400313.
          handleFailure(mConfig.platform, 400, "400313");
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                  new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                          .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400313",""));
        }
      }else {
        handleFailure(mConfig.platform, 400, "400313");
        ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance()
                        .countForConfig(mConfig), 0, mAdStatistics)), mConfig.loadingMethod.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400313",""));
      }

      // Releases a waiting getData after any load result. loading is set to false first so that
      // getData can distinguish this from a timeout.
      if (loadLatch != null) {
        loading = false;
        loadLatch.countDown();
      }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
      if (mConfig.platform != null) {
        if (errorCode != null) {
          // The numeric code is the enum's hashCode, converted to a string for the report; the
          // name is passed alongside it.
          handleFailure(mConfig.platform, errorCode.hashCode(), errorCode.name());
          Logger.error(logTag + "FeedLpCloseListener == handleFailure");
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                          new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig),
                                  0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", ErrorFormatter.formatString("400316", "|", String.valueOf(errorCode.hashCode())), errorCode.name()));
        }else {
          // When the error code is null, only 400317 is reported and handleFailure is not called.
          ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(null, mConfig, mConfig.adStyle,
                          new LoadRecord(mRequestTime, isCache, AdQueueCounter.getInstance().countForConfig(mConfig),
                                  0, mAdStatistics)), mConfig.loadingMethod.name(),
                  AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(mRequestTime), "400", "400317"
                          , ""));
        }
      }

      // Unblocks getData on failure too, so it returns without waiting out the full timeout.
      if (loadLatch != null) {
        loading = false;
        loadLatch.countDown();
      }
    }

    @Override
    public void onAdClick() {
      // Clicks are only logged; nothing is reported or cached.
      Log.i(logTag, "onAdClick：");
    }

    @Override
    public void onLpClosed() {
      // Landing-page close is only logged and does not change any state.
      Log.i(logTag, "onLpClosed：");
    }
  };

}
