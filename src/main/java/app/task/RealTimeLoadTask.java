/*
 * Loads one native ad for an ad space by trying the channels in its sorted rule list until one
 * gives ad data, which is wrapped as ADMetaData. loadAd chooses a path from the cache count for
 * the space. When that count is nonzero, it tries the rules one after another on the calling
 * thread. Otherwise loadFromChannel and startLoadThread send the rules to background threads two
 * at a time, and the caller blocks in waitForResult until a thread counts down the latch or the
 * timeout passes. The caller and those threads share result, finished, latch and contextRef, and a
 * successful load removes the oldest queued object for the matching config key.
 */
package app.task;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.report.LoadRecord;
import app.loader.RealTimeLoader;
import app.model.MetaDataBuilder;
import app.model.ModelFactory;
import app.util.AdQueueCounter;
import app.util.AppContext;
import app.util.Logger;
import app.util.hmac.VersionChecker;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;
import com.xiaomi.polymer.ad.ADTool;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * State is kept in fields rather than locals, so concurrent loadAd calls on the same instance
 * share result, finished and latch.
 */
public class RealTimeLoadTask {
    public final String TAG = "RealTimeLoadDataTask ";
    /**
     * This is set only when it is null, so every later call works with the first context stored
     * here rather than the one passed in; get() may return null once that context is collected.
     */
    public WeakReference<Context> contextRef;

    /**
     * The first background thread that builds ad data writes this field, and loadAd reads it after
     * each wait; a later thread leaves it unchanged.
     */
    public ADMetaData result = null;

    /**
     * waitForResult creates this with a count of one when it is null; a thread counts it down only
     * if it already exists when that thread finishes.
     */
    public CountDownLatch latch;
    public long timeout = 4000;//默认请求广告位服务4秒超时
    /**
     * This is reset to false before each pair and set to true by the thread that fills result; a
     * thread removes a cached object only while it is false.
     */
    public boolean finished = false;

    //等待加载线程的结果，超时后返回
    private void waitForResult(long timeout) {
        if (latch == null) {
            latch = new CountDownLatch(1);
        }
        try {
            // A non-positive argument falls back to the field, so an entry timeout of 0 waits 4000
            // ms while 2500 waits 2500 ms; an interrupt just ends the wait early.
            latch.await(timeout > 0 ? timeout : this.timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null mode, context or rule list, and for an empty list; it also returns
     * null for any loading method other than REAL_TIME_LOADING, because data is still null when
     * that branch is skipped.
     */
    public ADMetaData loadAd(@NonNull Context context, int adNum, ADConfigMode adConfigMode, LoadingMethod loadingMethod, String reportResponseId, final String adViewTag) {
        ADMetaData data = null;
        if (adConfigMode == null) {
            return null;
        }
        if (context == null) {
            return null;
        }
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        }
        // From here on the weakly held context is used, which is the one stored on the first call.
        context = contextRef.get();
        List<ADConfigRulesMode> sortRulesList = adConfigMode.getSortRulesList();
        if (sortRulesList == null) {
            return null;
        }

        //广告位ID个数
        int originSize = sortRulesList.size();
        int size = originSize;
        if (size == 0) {
            Logger.error(TAG + "服务器数据无广告位id返回");
            return null;
        }
        Logger.debug(TAG + "sort:" + sortRulesList.toString() + "|reqTraceId=" + reportResponseId);
        if (LoadingMethod.REAL_TIME_LOADING == loadingMethod) {
            //缓存池中有广告时，按顺序逐个加载
            if (AdQueueCounter.getInstance().countForSpace(adConfigMode.getAdSpacesCode()) != 0) {
                // i indexes the list and j bounds the loop; both advance together, so each rule is
                // visited once in sort order.
                for (int i = 0, j = 0; j < size; i++, j++) {
                    ADConfigRulesMode indexRulesMode = sortRulesList.get(i);
                    //当前广告位ID的物料平台名称
                    String channelCode;
                    if (indexRulesMode != null) {
                        channelCode = indexRulesMode.getChannelCode();
                        if (!TextUtils.isEmpty(channelCode)) {
                            Logger.debug(TAG + "platform:" + channelCode);
                            // Rules whose media version range does not cover the app are skipped,
                            // just like null rules and rules with an empty channel code.
                            if (VersionChecker.isVersionInRange(indexRulesMode.getMediaMinVersionCode(), indexRulesMode.getMediaMaxVersionCode(), context)) {

                                //获取请求广告数据ADOnlineConfig
                                ADOnlineConfig onlineConfig = ADOnlineConfig.getConfig
                                        (adConfigMode, indexRulesMode, adNum, channelCode, loadingMethod, reportResponseId, i, ADTool.getADTool().getAppKey());

                                // The model is built and loaded on the calling thread, so this
                                // iteration blocks until the channel's load returns.
                                ADNativeModel adNativeModel = ModelFactory.createModel(channelCode, adNum);
                                BaseObject baseObject = null;
                                LoadRecord loadRecord = null;
                                if (adNativeModel != null) {
                                    baseObject = RealTimeLoader.loadBaseObject(context, adNum, channelCode, onlineConfig, adNativeModel, adViewTag);
                                    loadRecord = adNativeModel.getReportDataInfo();
                                    if (baseObject != null) {
                                        Object adData = baseObject.getObject();
                                        if (adData != null) {
                                            //广告SDK需要上报的基础信息，这里做了统一封装
                                            data = MetaDataBuilder.buildMetaData(channelCode, adData, onlineConfig, loadRecord);
                                            // After a fresh load, the oldest queued object under
                                            // this config's key is dropped from the cache queue.
                                            if (!AdQueueCounter.getInstance().getQueues().isEmpty()) {
                                                ArrayDeque<BaseObject> arrayDeque = AdQueueCounter.getInstance().getQueues().get(AdQueueCounter.getInstance().buildKeyForConfig(onlineConfig));
                                                if (!arrayDeque.isEmpty()) {
                                                    arrayDeque.pollFirst();
                                                    Logger.debug(TAG + AdQueueCounter.getInstance().buildKeyForConfig(onlineConfig) + " 弹出堆栈" + channelCode);
                                                }
                                            }
                                        }
                                    }
                                }
                                // data stays null when loading fails, so the loop moves on to the
                                // next rule, while the first success is returned at once.
                                if (data != null) {
                                    return data;
                                }
                            } else {
                                Logger.error(TAG + "第三方广告位未在白名单允许的版本号码内");
                                continue;
                            }
                        } else {
                            Logger.error(TAG + "第三方广告位类型为空");
                            continue;
                        }
                    } else {
                        Logger.error(TAG + "第三方广告位数据为空");
                        continue;
                    }

                }
            } else {//缓存池中无广告，两线程分组加载广告数据

                // Cleared so that a result left over from an earlier call is not returned.
                result = null;
                // Rules go out in pairs by index: with five rules the pairs are (0,1), (2,3) and
                // (4), and each pair is waited on before the next one starts.
                for (int i = 0; i < originSize; i += 2) {
                    finished = false;
                    loadFromChannel(context, adNum, adConfigMode, loadingMethod, reportResponseId, sortRulesList, i, adViewTag);
                    //每次发送2个广告位到两线程并行获取
                    int next = i + 1;
                    if (next < originSize) {
                        loadFromChannel(context, adNum, adConfigMode, loadingMethod, reportResponseId, sortRulesList, next, adViewTag);
                    }

                    // Blocks until a thread counts down the latch or the space's entry timeout
                    // passes; after a timeout the next pair starts while the earlier threads may
                    // still be running.
                    waitForResult(adConfigMode.getEntryTimeout());

                    // A result set by any thread ends the loop, including one from an earlier pair
                    // that finished late.
                    if (result != null) {
                        break;
                    } else {
                        continue;
                    }
                }
                return result;
            }
        }
        // Reached only with data still null, either after the sequential path has tried every rule
        // or when the loading method is not real-time.
        return data;
    }


    /**
     * Checks the rule at indexLoadingPos the same way as the sequential path and starts a
     * background load for it; the return value is the shared result at that moment, not this
     * rule's outcome, and loadAd ignores it.
     */
    private ADMetaData loadFromChannel(@NonNull Context context, int adNum, ADConfigMode adConfigMode, LoadingMethod loadingMethod, String reportResponseId, List<ADConfigRulesMode> sortRulesList, int indexLoadingPos, String adViewTag) {
        if (context == null) {
            // A null context falls back to the application context, but contextRef still takes
            // precedence once it is set.
            context = AppContext.getContext();
        }
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        }
        context = contextRef.get();
        ADConfigRulesMode indexRulesMode = sortRulesList.get(indexLoadingPos);
        if (indexRulesMode != null) {
            //当前广告位ID的物料平台名称
            String channelCode = indexRulesMode.getChannelCode();
            if (!TextUtils.isEmpty(channelCode)) {
                Logger.debug(TAG + "platform:" + channelCode);

                if (VersionChecker.isVersionInRange(indexRulesMode.getMediaMinVersionCode(), indexRulesMode.getMediaMaxVersionCode(), context)) {
                    //获取请求广告数据ADOnlineConfig
                    final ADOnlineConfig onlineConfig = ADOnlineConfig.getConfig
                            (adConfigMode, indexRulesMode, adNum, channelCode, loadingMethod, reportResponseId, indexLoadingPos, ADTool.getADTool().getAppKey());
                    final Context finalContext = context;
                    final int index = indexLoadingPos;
                    // Returns right away; the outcome reaches loadAd only through result and
                    // latch.
                    startLoadThread(finalContext, adNum, channelCode, onlineConfig, index, adViewTag);
                } else {
                    Logger.error(TAG + "第三方广告位未在白名单允许的版本号码内");
                }
            } else {
                Logger.error(TAG + "第三方广告位类型为空");
            }
        } else {
            Logger.error(TAG + "第三方广告位数据为空");
        }

        return result;
    }

    /**
     * Runs one channel's load on a new thread; on success it publishes the data to result and
     * counts down latch, while a failure or exception leaves both alone, so the caller waits out
     * its timeout unless the other thread of the pair succeeds.
     */
    private void startLoadThread(@NonNull final Context context, final int adNum, final @NonNull String channelCode, final ADOnlineConfig onlineConfig, final int index, final String adViewTag) {
        if (context == null) {
            return;
        }
        if (contextRef == null) {
            contextRef = new WeakReference<>(context);
        }
        // This thread uses the stored weak context even when the context argument differs.
        final Context finalContext = contextRef.get();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //作用： 对当前线程进行设置，将其设置为“Looper Thread”，即循环处理任务的线程。用途：令当前线程拥有创建和使用Handler的条件。
                    Looper.prepare();

                    Logger.error(TAG + "runBackground :" + index);
                    ADNativeModel adNativeModel = null;
                    BaseObject baseObject;
                    LoadRecord loadRecord = null;
                    // With no model for the channel code nothing is loaded and the latch is not
                    // counted down.
                    adNativeModel = ModelFactory.createModel(channelCode, adNum);
                    ADMetaData nowResult = null;
                    if (adNativeModel != null) {
                        baseObject = RealTimeLoader.loadBaseObject(finalContext, adNum, channelCode, onlineConfig, adNativeModel, adViewTag);
                        loadRecord = adNativeModel.getReportDataInfo();
                        if (baseObject != null) {
                            Object adData = baseObject.getObject();
                            if (adData != null) {
                                //广告SDK需要上报的基础信息，这里做了统一封装
                                nowResult = MetaDataBuilder.buildMetaData(channelCode, adData, onlineConfig, loadRecord);
                                // This thread drops a cached object only while no result has been
                                // taken for the current pair; once finished is true, a later
                                // success leaves the queue unchanged.
                                if (!finished) {
                                    if (!AdQueueCounter.getInstance().getQueues().isEmpty()) {
                                        ArrayDeque<BaseObject> arrayDeque = AdQueueCounter.getInstance().getQueues().get(AdQueueCounter.getInstance().buildKeyForConfig(onlineConfig));
                                        if (!arrayDeque.isEmpty()) {
                                            arrayDeque.pollFirst();
                                            Logger.debug(TAG + AdQueueCounter.getInstance().buildKeyForConfig(onlineConfig) + " 弹出堆栈" + channelCode);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (nowResult != null) {
                        // The first writer wins: a second successful thread keeps the earlier
                        // result but still counts down the latch.
                        if (result == null) {
                            result = nowResult;
                            finished = true;
                        }
                        if (latch != null) {
                            latch.countDown();
                        }
                    }
                    // Because quitSafely is called before loop, loop handles only the messages
                    // already due and then returns, so the thread can end.
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
