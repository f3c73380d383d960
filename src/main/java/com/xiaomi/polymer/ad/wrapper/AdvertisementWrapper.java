/*
 * Loads, caches and shows reward-video and interaction ads for one ad space code by working
 * through an ordered list of channel rules taken from the space's config. loadRewardVideo keeps
 * the caller's listener and hands off to loadRewardVideoBySpace, which answers from the cache when
 * it can and then calls loadAdvertisementList. That method walks the rules through ruleIndex,
 * builds an online config for each rule, and has loadAdConfig start the SDK load on a background
 * task. Loaded models go into the static modelCache, keyed by space code and then platform, and an
 * expiry key goes into PrefStore; getModels drops a space's whole cache once that key reads empty.
 * Failures and cache top-ups re-enter the walk asynchronously, and the two show methods use a
 * cached model in configured platform order, loading one first when the cache is empty.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import core.sdk.game.ad.model.InteractionModelFactory;
import core.sdk.game.ad.model.RewardVideoModelFactory;
import app.util.hmac.VersionChecker;
import app.task.BackgroundHandler;
import app.task.BackgroundTask;
import ad.report.RewardVideoInfoFactory;
import ad.report.ReportManager;
import app.util.AppContext;
import app.util.ErrorFormatter;
import app.util.Logger;
import app.util.NumberParser;
import app.util.PrefStore;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADInteractionModel;
import com.quarivik.adkit.basics.models.ADRewardVideoModel;
import com.quarivik.adkit.basics.models.AdvertisementModel;
import com.quarivik.adkit.basics.models.AppDownloadListener;
import com.quarivik.adkit.basics.models.OnAdvertisementListener;
import com.quarivik.adkit.basics.models.OnLoadInteractionListener;
import com.quarivik.adkit.basics.models.OnLoadRewardVideoListener;
import com.quarivik.adkit.basics.models.OnShowInteractionListener;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.polymer.ad.ADTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告包装类
 */

public class AdvertisementWrapper {
    /**
     * Prefix put in front of every log message written by this class.
     */
    public final String logTag = "AdvertisementWrapper-";
    /**
     * Set by loadRewardVideo from its last argument, which the show methods fill with the data's
     * ad statistics string; it is not the trace id parameter of that call.
     */
    public String reqTraceId;
    /**
     * Orientation value stored by setOrientation so the setter can be chained.
     */
    public int orientation = 0;
    /**
     * Ad style recorded by initSpaceState; the load and show paths read the style from
     * ADRewardVideoData instead, where 4 selects reward video and 7 selects interaction.
     */
    public int mAdStyle = 0;
    public String mediaExtra;
    /**
     * Typed view of adListener, set by loadRewardVideoAd when the cast succeeds and nulled by
     * clearListeners; the SDK load callbacks forward to it only while it is non-null.
     */
    public OnLoadRewardVideoListener rewardVideoListener;
    /**
     * Typed view of adListener for interaction loads, set by loadInteractionAd and nulled by
     * clearListeners in the same way as rewardVideoListener.
     */
    public OnLoadInteractionListener interactionListener;
    /**
     * The caller's listener for the current load chain. reportCacheHit, the cached and render
     * callbacks and several terminal failures clear it, so the top-up loads that follow run
     * without calling the caller back.
     */
    public OnAdvertisementListener adListener;
    /**
     * Last data passed to loadRewardVideo; the expiry report in getADRewardVideoModels reads its
     * trace id, falling back to "0" when no load has run yet.
     */
    public ADRewardVideoData adData;
    /**
     * Lifetime in seconds of the PrefStore expiry key written when a space's first model is
     * cached. 2700 s is 45 minutes, counted from that first model, because later models do not
     * rewrite the key.
     */
    public static int expireSeconds = 2700;
    /**
     * Suffix added to a space code to form the expiry key, and also the value stored under it, so
     * any non-empty read means the space's cache is still valid.
     */
    public static final String overdueConfigKey = "_key_overdue_config";
    /**
     * Index of the next rule in rulesList to try. loadRewardVideoBySpace resets it to 0 and
     * loadAdvertisementList moves it on by one per attempt, whether or not that rule loads.
     */
    public int ruleIndex = 0;
    /**
     * Rules from fetchSortedRules, so either null or non-empty; loadAdvertisementList fetches them
     * again only while this is null.
     */
    public List<ADConfigRulesMode> rulesList;
    /**
     * Platform name written into data when a rule has no channel code, and into the follow-up
     * requests built after a load finishes or fails.
     */
    public String defaultPlatform = "none";
    // modelCache 广告缓存池
    public static Map<String, Map<String, AdvertisementModel>> modelCache;

    static {
        // One map shared by every wrapper instance: space code mapped to a map of platform name to
        // loaded model. getModels returns the inner map itself for a known space, so removals made
        // through that map change this cache.
        modelCache = new HashMap<>();
    }

    /**
     * -1 until set. initSpaceState sets 1 when the space already holds models and 0 otherwise; an
     * expiry sets it again from the size of the dropped map. Every report record carries it.
     */
    public int cacheStatus = -1;
    /**
     * Count of models for the space: initSpaceState seeds it from the cache size, each cached or
     * render callback adds one, and an expiry resets it to 0.
     */
    public int cachedCount = -1;
    /**
     * -1 or 0 from initSpaceState, and 1 once a model reports a load or a show's cached or render
     * callback fires; reports carry it as the load state.
     */
    public int loadedFlag = -1;
    /**
     * Reset to 0 when a show finds no usable model; also read and written through the static
     * helpers below.
     */
    public long lastLoadTime;
    /**
     * PrefStore that holds the expiry keys. loadRewardVideo creates it before any load starts, and
     * the load callbacks rely on that when they write the key.
     */
    public PrefStore cacheManager;

    /**
     * Static accessor for the shared lifetime, which is one value for the whole process rather
     * than one per wrapper.
     */
    public static int getExpireSeconds() {
        return expireSeconds;
    }

    /**
     * Static helper that reads one wrapper's lastLoadTime.
     */
    public static long getLastLoadTime(AdvertisementWrapper wrapper) {
        return wrapper.lastLoadTime;
    }

    /**
     * Static helper that stores lastLoadTime on the given wrapper and returns the stored value, so
     * it can be used inside an expression.
     */
    public static long setLastLoadTime(AdvertisementWrapper wrapper, long lastLoadTime) {
        wrapper.lastLoadTime = lastLoadTime;
        return lastLoadTime;
    }

    /**
     * Does no setup; cacheManager and the counters are filled in later by loadRewardVideo and
     * initSpaceState.
     */
    public AdvertisementWrapper() {
    }

    /**
     * Starts the load for one rule. With no config it fails at once with 4001011. Otherwise it
     * posts a BackgroundHandler task that sends style 4 to loadRewardVideoAd and style 7 to
     * loadInteractionAd. Any other style fails with 4001015 from inside that task, so that failure
     * reaches the listener after this method has returned.
     */
    private void loadAdConfig(@NonNull ADOnlineConfig adOnlineConfig, String reqTraceId, ADConfigMode adConfigMode, ADRewardVideoData data) {
        if (adOnlineConfig == null) {
            // The same pattern runs through the class: status reports go out only for PRE_LOADING
            // requests, while the listener is told for every loading method.
            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus,
                                getModels(data.adSpaceCode).size(), -1), null), LoadingMethod.PRE_LOADING.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001011", ""));

            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001011", "onAdFailed！！！", data);
            }
            return;
        }

        // Read on the calling thread; the task then selects the SDK path from this value.
        int adStyle = data.getAdStyle();
        Logger.error(logTag + "loadOneByOne :" + ruleIndex);

        // The SDK load runs inside this posted task rather than on the thread that walked the
        // rules.
        BackgroundHandler.postTask(new BackgroundTask() {
            @Override
            public void run() {
                if (adStyle == 4) {
                    loadRewardVideoAd(adOnlineConfig, reqTraceId, adConfigMode, data);
                } else if (adStyle == 7) {
                    loadInteractionAd(adOnlineConfig, reqTraceId, adConfigMode, data);
                } else {
                    if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                        ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus,
                                        getModels(data.adSpaceCode).size(), -1), null), LoadingMethod.PRE_LOADING.name(),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001015", ""));

                    }
                    if (adListener != null) {
                        adListener.onAdFailed(400, "4001015", "onAdFailed！！！", data);
                    }
                }
            }
        });
    }


    /**
     * Re-enters loadAdvertisementList from a task posted with postTaskAsync. Callers use it after
     * a load fails, is cached or renders, so the walk goes on from the current ruleIndex with the
     * existing rule list. An empty trace id or a missing config ends the chain with only a
     * warning, and no listener is called.
     */
    private void loadADConfigListAsync(String reqTraceId, ADConfigMode adConfigMode, ADRewardVideoData data) {
        BackgroundHandler.postTaskAsync(new BackgroundTask() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(reqTraceId) || null == adConfigMode) {
                    Logger.warn(logTag + " TextUtils.isEmpty(reqTraceId) || null == adConfigMode");
                    return;
                }
                Logger.warn(logTag + "Run.onBackground loadADConfigList(reqTraceId, adConfigMode)");
                // The space code comes from the follow-up data, which the callbacks build from the
                // online config's space code.
                loadAdvertisementList(data.adSpaceCode, reqTraceId, adConfigMode, data);
            }
        });
    }

    /**
     * Starts the rule at index i if that rule yields an online config, and returns i + 1. A null
     * or empty list, an index past the end, a null rule or a null config all return i unchanged.
     * For example, with 3 rules and i = 1, a buildable rule 1 is loaded and 2 is returned. The
     * config is built with the field ruleIndex as its index, not with i.
     */
    private int tryLoadRule(List<ADConfigRulesMode> rulesList, int i, String reqTraceId, ADConfigMode adConfigMode, ADRewardVideoData data) {
        if (rulesList == null || rulesList.isEmpty()) {
            return i;
        }
        Logger.error(logTag + " loadOneByTwo :");

        if (i < rulesList.size()) {
            ADConfigRulesMode adConfigRulesMode = rulesList.get(i);
            if (adConfigRulesMode != null) {
                // The rule's channel code is passed as the platform; nothing in this method
                // changes the field ruleIndex.
                ADOnlineConfig adOnlineConfig = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfigMode,
                        adConfigRulesMode, data.getAdStyle(), adConfigRulesMode.getChannelCode(), data.loadingMethod, reqTraceId, this.ruleIndex);
                if (adOnlineConfig != null) {
                    loadAdConfig(adOnlineConfig, reqTraceId, adConfigMode, data);
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Core rule walk for one space. It fails at once with no config (4001003), no rule list
     * (4001004) or a minimum cache of 0 (4001006). If the space already holds minCache models, it
     * answers the listener from the cache. Otherwise it takes the rule at ruleIndex, moves
     * ruleIndex on, and either starts that rule's load or calls itself for the next rule. Each
     * recursive call moves ruleIndex on by one, so the depth is bounded by the rule count. When
     * ruleIndex reaches the list size the chain ends with 4001005.
     */
    private void loadAdvertisementList(String adSpaceCode, String reqTraceId, ADConfigMode adConfigMode, ADRewardVideoData data) {
        // Without data the request counts as PRE_LOADING, so the config failure below is still
        // reported.
        LoadingMethod loadingMethod_Local = null == data ? LoadingMethod.PRE_LOADING : data.loadingMethod;
        // A missing config is reported with a null config in the record, since there is none to
        // describe.
        if (null == adConfigMode) {
            if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, null, RewardVideoInfoFactory
                                .createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), null), loadingMethod_Local.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001003", ""));

            }
            Logger.error("没有广告配置！！！！");
            if (adListener != null) {
                adListener.onAdFailed(400, "4001003", "onAdFailed！！！", data);
            }
            return;
        }


        // Rules are fetched once per chain; recursive and async re-entries reuse the same list,
        // which keeps ruleIndex pointing into the list it was counted against.
        if (null == rulesList) {
            this.rulesList = fetchSortedRules(reqTraceId, adConfigMode);
        }
        // fetchSortedRules returns null for a null or empty sorted list, so from here sortList is
        // either null or non-empty.
        List<ADConfigRulesMode> sortList = rulesList;
        if (null == sortList) {
            Logger.error("广告配置获取失败！！！！");
            if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory
                        .createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), null), loadingMethod_Local.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001004", ""));
            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001004", "onAdFailed！！！", data);
            }
            return;
        }
        // size also serves as the bound i, which the helper thread below captures; the branch runs
        // only while ruleIndex still points inside the list.
        int size = sortList.size();
        int i = size;
        if (size != 0 && ruleIndex < i) {
            // loadedCount is taken after the expiry check inside getModels, so an expired space
            // counts as 0 models.
            int minCache = adConfigMode.getMinCache();
            int loadedCount = getModels(adSpaceCode).size();

                // A minimum of 0 is refused instead of being treated as already met; the listener
                // is cleared, so later async steps cannot call it.
                if (minCache == 0) {
                    Logger.error("广告配置最少缓存是0 ,这不是闹着玩呢吗？？？？！！！！");
                    if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                        ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), null),
                                loadingMethod_Local.name(),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001006", ""));
                    }
                    if (adListener != null) {
                        adListener.onAdFailed(400, "4001006", "onAdFailed！！！", data);
                        clearListeners();
                    }
                    return;
                }


            // 缓存池广告数量已满足最少缓存，直接回调
            if (minCache <= loadedCount) {
                // Example: with minCache 2 and 2 models cached the caller is answered here; with 1
                // cached the else branch loads the next rule. If no listener is set, nothing is
                // called or reported and no load starts, so the chain ends quietly.
                if (adListener != null) {
                    // The style decides which typed callback the listener must implement; a
                    // listener of the wrong type gets 4001058, 4001059 or 4001060 and is cleared.
                    final int mAdStyle = data.getAdStyle();
                    if (4 == mAdStyle) {
                        if (adListener instanceof OnLoadRewardVideoListener) {
                            OnLoadRewardVideoListener listener = ((OnLoadRewardVideoListener) adListener);
                            // Both callbacks fire straight from the cache, cached before load, in
                            // the same order loadRewardVideoBySpace uses.
                            listener.onRewardVideoCached(data);
                            listener.onRewardVideoAdLoad(data);
                        } else {
                            if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), null),
                                        loadingMethod_Local.name(),
                                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001058", ""));
                            }
                            if (adListener != null) {
                                adListener.onAdFailed(400, "4001058", "OnLoadRewardVideoListener  回调类型转换错误", data);

                            }
                            // Clearing here stops the caller from receiving callbacks from any
                            // later step of this chain.
                            clearListeners();
                            return;
                        }
                    } else if (7 == mAdStyle) {
                        if (adListener instanceof OnLoadInteractionListener) {
                            OnLoadInteractionListener listener = ((OnLoadInteractionListener) adListener);
                            listener.onInteractionAdLoad(data);
                        } else {
                            if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), null),
                                        loadingMethod_Local.name(),
                                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001059", ""));

                            }
                            if (adListener != null) {
                                adListener.onAdFailed(400, "4001059", "OnLoadInteractionListener  回调类型转换错误", data);
                            }
                            clearListeners();
                            return;
                        }

                    } else {
                        if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), null),
                                    loadingMethod_Local.name(),
                                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001060", ""));

                        }
                        if (adListener != null) {
                            adListener.onAdFailed(400, "4001060", "OnAdvertisementListener  回调类型转换错误", data);
                        }
                        clearListeners();
                        return;
                    }
                    // reportCacheHit clears the listener before reporting, so this cache answer is
                    // the last callback the caller gets from this chain.
                    reportCacheHit(adSpaceCode, data, adConfigMode, reqTraceId, loadingMethod_Local, data.getAdStatistics());
                    Logger.error("无需服务器拉取广告，广告配置最少缓存是 " + minCache + "条数 | 当前缓存池广告条数为：" + loadedCount);

                    // The success report counts models again rather than reusing loadedCount.
                    if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                        ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(adSpaceCode).size(), -1), null),
                                loadingMethod_Local.name(),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001003", ""));
                    }
                }
            } else {

                // Cache below the minimum: each pass through here uses up one rule.
                Context context = AppContext.getContext();

                // ruleIndex < size was checked above, so this index is inside the list.
                ADConfigRulesMode adConfigRulesMode = this.rulesList.get(this.ruleIndex);
                // Post-increment: currentIndex is the rule being tried now, and ruleIndex already
                // points at the next one, which both the recursive calls and the helper thread
                // below depend on.
                int currentIndex = this.ruleIndex++;

                // A null rule is skipped by recursion; ruleIndex has already moved past it.
                if (adConfigRulesMode == null) {
                    Logger.error("第三方广告位数据为空");
                    loadAdvertisementList(adSpaceCode, reqTraceId, adConfigMode, data);
                    return;
                }

                String platform = adConfigRulesMode.getChannelCode();
                // A rule without a channel code records defaultPlatform on data and moves on to
                // the next rule.
                if (TextUtils.isEmpty(platform)) {
                    Logger.error("第三方广告位类型为空");
                    if (TextUtils.isEmpty(platform)) {
                        data.setPlatform(defaultPlatform);
                    } else {
                        data.setPlatform(platform);
                    }
                    loadAdvertisementList(adSpaceCode, reqTraceId, adConfigMode, data);
                    return;
                }
                Logger.debug("platform:" + platform);

                // Once the space holds any model, the load is marked SUPPLE_LOADING, which
                // reportCacheHit and the callbacks then read from data.
                if (isModels(adSpaceCode)) {
                    data.setLoadingMethod(LoadingMethod.SUPPLE_LOADING);
                }
                // The rule's platform is written to data before the cache check, so the reports
                // made on the way out name it.
                data.setPlatform(platform);

                // A platform already in the cache is not loaded a second time. Example: with rules
                // [p1, p2], p1 cached and p2 not, this pass recurses and the next pass loads p2.
                if (getModels(adSpaceCode).get(platform) != null) {
                    Logger.debug(platform + " | " + "这个广告存在缓存池了！对应的ADModel 数据已经在缓存池存在了，？ 重新loadADConfigList加载下一个数据吧！");
                    Logger.debug("DataSDK:" + platform + " | " + "这个广告存在缓存池了！对应的ADRewardVideoModel 数据已经在缓存池存在了，？ 重新loadADConfigList加载下一个数据吧！");

                    String platform2 = null;
                    if (ruleIndex < this.rulesList.size()) {
                        ADConfigRulesMode adConfigRulesMode2 = this.rulesList.get(ruleIndex);
                        if (adConfigRulesMode2 != null) {
                            platform2 = adConfigRulesMode2.getChannelCode();
                        }
                    }
                    if (TextUtils.isEmpty(platform2)) {
                        platform2 = defaultPlatform;
                    }
                    data.setPlatform(platform2);
                    data.setPlatform(platform);
                    loadAdvertisementList(adSpaceCode, reqTraceId, adConfigMode, data);
                    return;
                }

                // The rule applies only when the app version lies within the rule's minimum and
                // maximum; a rule outside that range falls through to the recursive call below.
                if (VersionChecker.isVersionInRange(adConfigRulesMode.getMediaMinVersionCode(), adConfigRulesMode.getMediaMaxVersionCode(), context)) {
                    final String loadPlatform = platform;

                    // Built with currentIndex, this rule's position, and with loadingMethod_Local,
                    // the method read before the switch to SUPPLE_LOADING above.
                    final ADOnlineConfig adOnlineConfig = ADTool.getADTool().getManager().getConfigWrapper().buildOnlineConfig(adConfigMode,
                            adConfigRulesMode, data.getAdStyle(), platform, loadingMethod_Local, reqTraceId, currentIndex);
                    if (adOnlineConfig != null) {
                        // A real-time request on an empty cache starts two rules side by side from
                        // a new thread: the next one through tryLoadRule and this one through
                        // loadAdConfig. Every other case starts only this rule.
                        if (LoadingMethod.REAL_TIME_LOADING == data.loadingMethod) {
                            if (!isModels(adSpaceCode)) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Gives the new thread a Looper, which Android
                                            // requires before a Handler can be created on that
                                            // thread.
                                            Looper.prepare();
                                            Logger.error(logTag + "run loadOneByOne :" + ruleIndex);
                                            // tryLoadRule gets the current ruleIndex and its
                                            // return value is not stored, so ruleIndex still
                                            // points at the rule it started when later passes read
                                            // it.
                                            if (ruleIndex < i) {
                                                tryLoadRule(rulesList, ruleIndex, reqTraceId, adConfigMode, data);
                                            }
                                            loadAdConfig(adOnlineConfig, reqTraceId, adConfigMode, data);
                                            Looper.myLooper().quitSafely();
                                            Looper.loop();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // A real-time request on a space that already has models loads
                                // only this rule, on the current thread.
                                loadAdConfig(adOnlineConfig, reqTraceId, adConfigMode, data);
                            }
                        } else {
                            loadAdConfig(adOnlineConfig, reqTraceId, adConfigMode, data);
                        }
                        // Once a load has started this pass returns; the walk reaches the next
                        // rule only through the load callbacks and loadADConfigListAsync.
                        return;
                    } else {
                        Logger.debug("platform:" + loadPlatform + "adOnlineConfig获取失败，加载下一条广告");
                    }
                } else {
                    Logger.error("第三方广告位未在白名单允许的版本号码内");

                }
                // No config could be built or the version was out of range, so the next rule is
                // tried.
                loadAdvertisementList(adSpaceCode, reqTraceId, adConfigMode, data);
                return;
            }
            return;
        }
        // Reached when the list is empty or every rule has been used up; with 3 rules, for
        // example, this happens once ruleIndex is 3.
        Logger.error("停止加载广告！！！！ 当前广告位id里一共配置 " + i + "家广告 | 触发加载广告第" + ruleIndex + "次");
        if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(adSpaceCode).size(), -1), null),
                    loadingMethod_Local.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001005", ""));

        }
        // This is the caller's only failure callback after SDK load failures, because those
        // failures go on to the next rule instead of calling back.
        if (adListener != null) {
            adListener.onAdFailed(400, "4001005", "onAdFailed！！！", data);
        }
        clearListeners();
    }


    /**
     * First step for a space. It checks the code (4001002), looks up the space's config, restarts
     * the walk at rule 0 with a fresh rule list and, if models are cached and a listener is set,
     * answers that listener at once according to the style. It then calls loadAdvertisementList in
     * every case that gets past the checks, so even a cache answer is followed by a walk that can
     * fill the cache up to minCache; by then reportCacheHit has cleared the listener. A listener
     * of the wrong type returns early with 4001013, 4001014 or 4001018 and no walk.
     */
    private void loadRewardVideoBySpace(String adSpaceCode, String reqTraceId, final ADRewardVideoData data, LoadingMethod loadingMethod_Local, String reqTraceId2) {
        if (TextUtils.isEmpty(adSpaceCode)) {
            // The empty-code failure uses the config record builder with a null config, since no
            // config was looked up.
            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                        data.loadingMethod.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001002", ""));

            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001002", "请检查传入的 adSpacesCode 参数是否为空！！！", data);
            }
            return;
        }

        Logger.error("广告 adSpacesCode = " + adSpaceCode);

        // The config is looked up by style and space code; a null result is handled later, in
        // loadAdvertisementList, with 4001003.
        ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdConfig(data.getAdStyle(), adSpaceCode);
        // Reset on every new request so the walk starts again from the first rule, even if an
        // earlier chain stopped partway through.
        ruleIndex = 0;
        rulesList = fetchSortedRules(reqTraceId, adConfigMode);
        // 先从缓存里面获取对象
        if (isModels(adSpaceCode)) {
            if (adListener != null) {

                // rulesList is null or non-empty here, so index 0 exists; the first rule's channel
                // is reported as the platform of the cache answer, whichever platform the cache
                // actually holds.
                if (rulesList != null) {
                    data.setPlatform(rulesList.get(0).getChannelCode());
                }
                int adStyle = data.getAdStyle();

                // Style 4 expects an OnLoadRewardVideoListener and style 7 an
                // OnLoadInteractionListener; any other style is refused with 4001018.
                if (4 == adStyle) {
                    if (adListener instanceof OnLoadRewardVideoListener) {
                        OnLoadRewardVideoListener rewardVideoListener = ((OnLoadRewardVideoListener) adListener);
                        rewardVideoListener.onRewardVideoCached(data);
                        rewardVideoListener.onRewardVideoAdLoad(data);
                    } else {
                        if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                                    data.loadingMethod.name(),
                                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001013", ""));

                        }
                        if (adListener != null) {
                            adListener.onAdFailed(400, "4001013", "OnLoadRewardVideoListener  回调类型转换错误", data);
                        }
                        return;
                    }

                } else if (7 == adStyle) {
                    if (adListener instanceof OnLoadInteractionListener) {
                        ((OnLoadInteractionListener) adListener).onInteractionAdLoad(data);
                    } else {
                        if (adListener != null) {
                            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                                        data.loadingMethod.name(),
                                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001014", ""));

                            }
                            adListener.onAdFailed(400, "4001014", "OnLoadInteractionListener  回调类型转换错误", data);
                        }
                        return;
                    }
                } else {
                    if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                        ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                                data.loadingMethod.name(),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001018", ""));

                    }
                    if (adListener != null) {
                        adListener.onAdFailed(400, "4001018", "OnAdvertisementListener  回调类型转换错误", data);
                    }
                    return;
                }
                // Uses the method passed by the caller, while the reports above use data's own
                // loading method.
                if (LoadingMethod.PRE_LOADING == loadingMethod_Local) {
                    ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                            loadingMethod_Local.name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001052", ""));

                }
                Logger.info("缓存池有广告，返回给接入者数据回调！！！");
                // Clears the listener, so the walk started below runs without calling the caller
                // back.
                reportCacheHit(adSpaceCode, data, adConfigMode, reqTraceId, loadingMethod_Local, reqTraceId2);
            }

        }

        // Runs after a cache answer as well, to top the space up to its minimum with the rules
        // that remain.
        loadAdvertisementList(adSpaceCode, reqTraceId, adConfigMode, data);

    }

    /**
     * 上报缓存命中的事件
     *
     * @param adSpaceCode         广告位 code
     * @param data                广告数据
     * @param adConfigMode        广告配置
     * @param reqTraceId          请求id
     * @param loadingMethod_Local 加载方式
     * @param reqTraceId2         广告统计信息
     */
    public void reportCacheHit(String adSpaceCode, ADRewardVideoData data, ADConfigMode adConfigMode, String reqTraceId, LoadingMethod loadingMethod_Local, String reqTraceId2) {
        // Clears the listeners first, so this call ends the part of the chain that talks to the
        // caller. The two success reports are skipped for a supplementary load whose cache is at
        // or below a positive minimum: with minCache 3, 3 models and SUPPLE_LOADING nothing is
        // sent, while 4 models or minCache 0 send both. The request report uses data's loading
        // method and the resource report uses the method passed in.
        clearListeners();
        int loadedCount = getModels(adSpaceCode).size();
        if (adConfigMode != null) {
            int minCache = adConfigMode.getMinCache();
            if (minCache > 0 && minCache >= loadedCount && LoadingMethod.SUPPLE_LOADING == data.getLoadingMethod()) {
                return;
            }
        }

        ReportManager.getInstance().trackRequest(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, loadedCount, -1, reqTraceId2), null),
                data.getLoadingMethod().name(),
                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001010", ""));
        ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, loadedCount, -1, reqTraceId2), null),
                loadingMethod_Local.name(),
                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001011", "null == adRewardVideoModel  !!!"));
    }


    /**
     * Returns the config's sorted rule list, or null when the config is null, the list is null or
     * the list is empty, so callers get either a non-empty list or null. The trace id appears only
     * in the debug log.
     */
    @NonNull
    private List<ADConfigRulesMode> fetchSortedRules(String reqTraceId, ADConfigMode adConfigMode) {
        if (null == adConfigMode) {
            return null;
        }
        List<ADConfigRulesMode> sort = adConfigMode.getSortRulesList();
        if (null == sort) {
            Logger.error("第三方广告位列表为空");
        } else if (sort.isEmpty()) {
            Logger.error(logTag + "服务器数据无广告位id返回");
            return null;
        } else {
            Logger.debug("sort:" + sort.toString() + "|reqTraceId=" + reqTraceId);

        }
        return sort;
    }

    /**
     * ================================================================
     * <p/>
     * 真实加载广告，分广告类型，调用相关广告方法
     * <p/>
     * ================================================================
     */
    private void loadRewardVideoAd(final ADOnlineConfig adOnlineConfig, final String reqTraceId, final ADConfigMode adConfigMode, final ADRewardVideoData data) {
        //1. 初始化原始广告
        final ADRewardVideoModel adRewardVideoModel = RewardVideoModelFactory.getModel(adOnlineConfig.platform);
        // Loads one reward-video ad for the platform in adOnlineConfig. The model comes from
        // RewardVideoModelFactory, and a null model gives 4001012. The caller's listener must be
        // an OnLoadRewardVideoListener (otherwise 4001017); a null listener is allowed and leaves
        // rewardVideoListener null. initModel runs before loadRewardVideoAD. In the SDK callbacks
        // a failure tries the next rule, a load stores the model in the cache, and a cached event
        // tells the caller, clears the listeners and starts a supplementary walk.
        if (adRewardVideoModel == null) {
            Logger.warn(" rewardVideoLoad null == adRewardVideoModel");
            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(data.adSpaceCode).size(), -1), null),
                        LoadingMethod.PRE_LOADING.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001012", ""));

            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001012", "onAdFailed！！！  rewardVideoLoad null == adRewardVideoModel", data);
            }
            return;
        }

        if (data == null) {
            Logger.warn(" rewardVideoLoad null == adRewardVideoData");
            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(data.adSpaceCode).size(), -1), null),
                        LoadingMethod.PRE_LOADING.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001016", ""));

            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001016", "onAdFailed！！！  rewardVideoLoad null == adRewardVideoData", data);
            }
            return;
        }

        // The typed view is set for each load, so it follows whichever adListener is current when
        // this rule starts.
        if (adListener == null) {
            rewardVideoListener = null;
        } else {
            if (adListener instanceof OnLoadRewardVideoListener) {
                rewardVideoListener = ((OnLoadRewardVideoListener) adListener);
            } else {
                if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                    ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(data.adSpaceCode).size(), -1), null),
                            LoadingMethod.PRE_LOADING.name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001017", ""));

                }
                if (adListener != null) {
                    adListener.onAdFailed(400, "4001017", "OnLoadRewardVideoListener  回调类型转换错误", data);
                }
                return;
            }
        }

        // Marks the start of this SDK request; every callback below reports the time since this
        // point as its duration.
        long startTime = System.currentTimeMillis();
        // The model is initialised with the rule's online config before the load request is made.
        adRewardVideoModel.initModel(adOnlineConfig, data);
        ReportManager.getInstance().trackRequest(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null),
                data.getLoadingMethod().name(), RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001008", ""));
        adRewardVideoModel.loadRewardVideoAD(data, new OnLoadRewardVideoListener() {
            @Override
            public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
                // A failed platform is not passed on to the caller here. Fresh data with
                // defaultPlatform and the same loading method restarts the walk at the current
                // ruleIndex, so the caller only hears of failure once the rules run out (4001005).
                AdExtraBean extraBean = new AdExtraBean();
                extraBean.setVideoBroadcastType("REWARD_VIDEO_AD_LOAD_ERROR");
                extraBean.setLoadingMethod(data.getLoadingMethod().name());
                // The remainder is the number of models the space holds at the time of the
                // failure.
                extraBean.setRemainder(getModels(data.adSpaceCode).size());
                ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), extraBean),
                        "DURATION",
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), String.valueOf(errorCode), ErrorFormatter.format("4001019", "|", code), message));
                ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null),
                        data.getLoadingMethod().name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), String.valueOf(errorCode), ErrorFormatter.format("4001020", "|", code), message));
                // The follow-up takes its space code from the online config, not from the
                // callback's data.
                ADRewardVideoData adRewardVideoData = createRewardVideoData(adOnlineConfig.adSpaceCode, reqTraceId, defaultPlatform, data.loadingMethod, data.getAdStatistics(), data.getAdStyle());
                loadADConfigListAsync(reqTraceId, adConfigMode, adRewardVideoData);

            }

            @Override
            public void onRewardVideoAdLoad(ADRewardVideoData data) {
                // loadedFlag becomes 1 only for a non-null result, and later reports from this
                // wrapper then carry that value.
                if (null != data) {
                    loadedFlag = 1;
                    AdExtraBean extraBean = new AdExtraBean();
                    extraBean.setVideoBroadcastType("REWARD_VIDEO_AD_LOAD");
                    extraBean.setLoadingMethod(data.getLoadingMethod().name());
                    extraBean.setRemainder(getModels(data.adSpaceCode).size());
                    // 视频加载时长
                    ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), extraBean),
                            "DURATION",
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001004", ""));
                    ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), extraBean),
                            data.getLoadingMethod().name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001004", ""));

                }
                // Forwarded only while the typed view is still set; an earlier clearListeners
                // leaves it null, and the model is then cached without notifying anyone.
                if (null != rewardVideoListener) {
                    if (data != null && LoadingMethod.PRE_LOADING == data.loadingMethod) {
                        ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null),
                                data.getLoadingMethod().name(),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001005", ""));

                    }
                    rewardVideoListener.onRewardVideoAdLoad(data);
                }
                /**
                 * modelMap 有新的广告对象需要存到缓存池，并且设置最长过期时间
                 */
                String adSpaceCode = data.adSpaceCode;
                // The expiry key is written only while the space has no models, so its lifetime
                // runs from the first cached model: a first model cached at time T makes the whole
                // space expire at T + 2700 s, however many models were added after it.
                if (!isModels(adSpaceCode)) {
                    cacheManager.put(adSpaceCode + overdueConfigKey, overdueConfigKey, getExpireSeconds());
                }

                // For a space not yet in the static cache, getModels returns a new detached map,
                // so the put into modelCache below is what registers it; for a known space it is
                // the live map and the put stores the same object again.
                Map<String, AdvertisementModel> modelCache = getModels(adSpaceCode);
                if (modelCache != null && adRewardVideoModel != null) {
                    // Keyed by platform, so a second load for the same platform replaces the first
                    // model.
                    modelCache.put(adOnlineConfig.platform, adRewardVideoModel);
                    if (!modelCache.isEmpty()) {
                        AdvertisementWrapper.modelCache.put(adSpaceCode, modelCache);
                    }
                }
            }

            @Override
            public void onRewardVideoCached(ADRewardVideoData data) {
                // A cached event counts one more model and then hands over: the caller is told,
                // the listeners are cleared and a supplementary walk goes on from ruleIndex,
                // filling the cache further without calling the caller again.
                AdExtraBean extraBean = new AdExtraBean();
                extraBean.setVideoBroadcastType("REWARD_VIDEO_CACHED");
                extraBean.setLoadingMethod(data.getLoadingMethod().name());
                extraBean.setRemainder(getModels(data.adSpaceCode).size());
                ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 1), extraBean), "DURATION",
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001006", ""));
                if (rewardVideoListener != null) {
                    rewardVideoListener = ((OnLoadRewardVideoListener) adListener);
                    rewardVideoListener.onRewardVideoCached(data);
                }
                // cachedCount goes up on the cached event, while the model itself was stored into
                // the cache by onRewardVideoAdLoad.
                cachedCount++;
                // The follow-up is marked SUPPLE_LOADING whatever method this load used.
                ADRewardVideoData adRewardVideoData = createRewardVideoData(adOnlineConfig.adSpaceCode, reqTraceId, defaultPlatform, LoadingMethod.SUPPLE_LOADING, data.getAdStatistics(), data.getAdStyle());
                clearListeners();
                loadADConfigListAsync(reqTraceId, adConfigMode, adRewardVideoData);
            }
        });
    }

    /**
     * Interaction-ad version of loadRewardVideoAd with its own codes: 4001070 for a missing model
     * and 4001072 for a listener that is not an OnLoadInteractionListener. onInteractionAdLoad
     * stores the model in the cache as the reward path does. onRenderSuccess takes the place of
     * the cached event: it counts one more model, clears the listeners and starts a supplementary
     * walk. onAdFailed tries the next rule.
     */
    private void loadInteractionAd(final ADOnlineConfig adOnlineConfig, final String reqTraceId, final ADConfigMode adConfigMode, final ADRewardVideoData data) {
        //1. 初始化原始广告
        final ADInteractionModel adInteractionModel = InteractionModelFactory.getModel(adOnlineConfig.platform);

        if (adInteractionModel == null) {
            Logger.warn(" rewardVideoLoad null == adRewardVideoModel");
            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(data.adSpaceCode).size(), -1), null),
                        LoadingMethod.PRE_LOADING.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001070", ""));

            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001070", "onAdFailed！！！  rewardVideoLoad null == adRewardVideoModel", data);
            }
            return;
        }

        if (data == null) {
            Logger.warn(" rewardVideoLoad null == adRewardVideoData");
            if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(data.adSpaceCode).size(), -1), null),
                        LoadingMethod.PRE_LOADING.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001071", ""));

            }
            if (adListener != null) {
                adListener.onAdFailed(400, "4001071", "onAdFailed！！！  rewardVideoLoad null == adRewardVideoData", data);
            }
            return;
        }

        // A null listener is allowed; the load then only fills the cache.
        if (adListener == null) {
            interactionListener = null;
        } else {
            if (adListener instanceof OnLoadInteractionListener) {
                interactionListener = ((OnLoadInteractionListener) adListener);
            } else {
                if (LoadingMethod.PRE_LOADING == data.loadingMethod) {
                    ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, getModels(data.adSpaceCode).size(), -1), null),
                            LoadingMethod.PRE_LOADING.name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001072", ""));

                }
                if (adListener != null) {
                    adListener.onAdFailed(400, "4001072", "OnLoadRewardVideoListener  回调类型转换错误", data);
                }
                return;
            }
        }

        // Start of this SDK request, used as the base of every duration reported below.
        long startTime = System.currentTimeMillis();
        adInteractionModel.initModel(adOnlineConfig, data);
        ReportManager.getInstance().trackRequest(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null),
                data.getLoadingMethod().name(), RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001108", ""));
        adInteractionModel.loadInteractionAD(data, new OnLoadInteractionListener() {

            @Override
            public void onInteractionAdLoad(ADRewardVideoData data) {
                // loadedFlag becomes 1 only when the SDK returns data.
                if (null != data) {
                    loadedFlag = 1;
                    AdExtraBean extraBean = new AdExtraBean();
                    extraBean.setVideoBroadcastType("INTERACTION_AD_LOAD");
                    extraBean.setLoadingMethod(data.getLoadingMethod().name());
                    extraBean.setRemainder(getModels(data.adSpaceCode).size());
                    // 视频加载时长
                    ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), extraBean),
                            "DURATION",
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001104", ""));
                    ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), extraBean),
                            data.getLoadingMethod().name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001104", ""));


                }
                // Forwarded only while the typed view is still set.
                if (null != interactionListener) {
                    if (data != null && LoadingMethod.PRE_LOADING == data.loadingMethod) {
                        ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null),
                                data.getLoadingMethod().name(),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001105", ""));

                    }
                    interactionListener.onInteractionAdLoad(data);
                }
                /**
                 * modelMap 有新的广告对象需要存到缓存池，并且设置最长过期时间
                 */
                String adSpaceCode = data.adSpaceCode;
                // Same rule as the reward path: the expiry clock starts with the first model in
                // the space.
                if (!isModels(adSpaceCode)) {
                    cacheManager.put(adSpaceCode + overdueConfigKey, overdueConfigKey, getExpireSeconds());
                }


                // A detached new map for an unknown space and the live map otherwise; the put
                // below registers it.
                final Map<String, AdvertisementModel> modelCache = getModels(adSpaceCode);
                if (modelCache != null && adInteractionModel != null) {
                    modelCache.put(adOnlineConfig.platform, adInteractionModel);
                    if (!modelCache.isEmpty()) {
                        AdvertisementWrapper.modelCache.put(adSpaceCode, modelCache);
                    }
                }
            }

            @Override
            public void onRenderSuccess(ADRewardVideoData data) {
                AdExtraBean extraBean = new AdExtraBean();
                extraBean.setVideoBroadcastType("INTERACTION_RENDER_SUCCESS");
                extraBean.setLoadingMethod(data.getLoadingMethod().name());
                extraBean.setRemainder(getModels(data.adSpaceCode).size());
                ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, adOnlineConfig,
                                RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 1),
                                extraBean), "DURATION",
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), "200", "2001106", ""));
                // The interaction show path waits for this render callback, not for the load:
                // showInteractionAd re-enters from its own onRenderSuccess.
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(data);
                }
                // cachedCount goes up on render, while the model was stored into the cache by
                // onInteractionAdLoad.
                cachedCount++;
                ADRewardVideoData adRewardVideoData = createRewardVideoData(adOnlineConfig.adSpaceCode, reqTraceId, defaultPlatform, LoadingMethod.SUPPLE_LOADING, data.getAdStatistics(), data.getAdStyle());
                clearListeners();
                loadADConfigListAsync(reqTraceId, adConfigMode, adRewardVideoData);

            }

            @Override
            public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData failedData) {
                // A null failure payload is rebuilt from the request's data, so the reports and
                // the follow-up request still have a space code, style and loading method.
                if (failedData == null) {
                    failedData = createRewardVideoData(data.adSpaceCode, data.getReqTraceId(), data.getPlatform(), data.loadingMethod, data.getAdStatistics(), data.getAdStyle());
                }

                AdExtraBean extraBean = new AdExtraBean();
                extraBean.setVideoBroadcastType("INTERACTION_LOAD_ERROR");
                extraBean.setLoadingMethod(failedData.loadingMethod.name());
                extraBean.setRemainder(getModels(failedData.adSpaceCode).size());
                ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(failedData, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), extraBean),
                        "DURATION",
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), String.valueOf(errorCode), ErrorFormatter.format("4001021", "|", code), message));
                ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(failedData, adOnlineConfig, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null),
                        failedData.getLoadingMethod().name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(startTime), String.valueOf(errorCode), ErrorFormatter.format("4001022", "|", code), message));
                // The follow-up uses defaultPlatform; loadAdvertisementList sets the real platform
                // when it picks the next rule.
                ADRewardVideoData adRewardVideoData = createRewardVideoData(adOnlineConfig.adSpaceCode, reqTraceId, defaultPlatform, failedData.loadingMethod, failedData.getAdStatistics(), failedData.getAdStyle());
                loadADConfigListAsync(reqTraceId, adConfigMode, adRewardVideoData);

            }

        });
    }

    /**
     * The constructor takes adStyle before adStatistics, the reverse of this method's parameter
     * order; keep the positions in step when changing either side.
     */
    public ADRewardVideoData createRewardVideoData(String adSpaceCode, String reqTraceId, String platform, LoadingMethod loadingMethod, String adStatistics, int adStyle) {
        return new ADRewardVideoData(adSpaceCode, reqTraceId, platform, loadingMethod, adStyle, adStatistics);
    }

    /**
     * 清理监听
     */
    public void clearListeners() {
        // Nulls the typed view that matches the listener's type, then adListener itself.
        // Interaction is tested first, so a listener that implements both interfaces leaves
        // rewardVideoListener set. With no listener the call does nothing.
        if (adListener != null) {
            if (adListener instanceof OnLoadInteractionListener) {
                interactionListener = null;
            } else if (adListener instanceof OnLoadRewardVideoListener) {
                rewardVideoListener = null;
            }
            adListener = null;
        }
    }

    /**
     * ================================================================
     * <p/>
     * 广告展现代码处
     * <p/>
     * Presentation of advertisements
     * ================================================================
     */
    public void showInteractionAd(@NonNull final Activity activity, String adSpacesCode, final String reqTraceId, final LoadingMethod loadingMethod,
                                  final ADRewardVideoData data, @NonNull final OnShowInteractionListener listener) {
        // Shows a cached interaction ad for the space, or loads one first. A null activity
        // (4001075), an empty code (4001076) or no config (4001077) fails at once. With an empty
        // cache it calls loadRewardVideo with its own bridge listener and returns; when that
        // load's render succeeds, this method runs again. With a cache it takes the first cached
        // platform in the config's sorted order and shows it through InteractionShowListener.
        if (activity == null) {
            // Unlike the load path, these early failures are reported for every loading method.
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null), loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001075", ""));
            if (listener != null) {
                listener.onAdFailed(400, "4001075", "null == activity", data);
            }
            return;
        }

        if (TextUtils.isEmpty(adSpacesCode)) {
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null), loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001076", ""));
            if (listener != null) {
                listener.onAdFailed(400, "4001076", "null == adSpacesCode", data);
            }
            return;
        }


        // The config is needed both to decide that the space exists and to give the platform order
        // used below.
        ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdConfig(data.getAdStyle(), adSpacesCode);
        if (adConfigMode == null) {
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null), loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001077", ""));
            if (listener != null) {
                listener.onAdFailed(400, "4001077", "null == adSpacesCode", data);
            }
            return;
        }
        // The emptiness check runs the expiry check too, so an expired space goes down this load
        // path.
        if (!isModels(adSpacesCode)) {
            Logger.error(logTag + "当缓存池没有广告时，使用 loadRewardVideo 方法加载广告！！！！");
            // loadRewardVideo replaces adListener with this bridge listener, so a listener set by
            // an earlier load stops receiving callbacks.
            loadRewardVideo(new OnLoadInteractionListener() {
                @Override
                public void onInteractionAdLoad(ADRewardVideoData data) {
                    Logger.error(logTag + "广告加载成功了，进行广告 onInteractionAdLoad ！！！！");
                }

                @Override
                public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
                    ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null), loadingMethod.name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", ErrorFormatter.format("4001078", "|", code), message));
                    if (listener != null) {
                        // The caller receives the SDK's code as it is, while the report carries
                        // 4001078 combined with it.
                        listener.onAdFailed(400, code, message, data);
                    }
                }

                @Override
                public void onRenderSuccess(ADRewardVideoData data) {
                    Logger.error(logTag + "广告缓存成功了，进行广告 loadInteractionView 展示！！！！");
                    loadedFlag = 1;
                    // Re-enters with the rendered data, expecting the cache to hold the model by
                    // now; if the space is still empty, this call starts a load again.
                    showInteractionAd(activity, adSpacesCode, reqTraceId, loadingMethod, data, listener);
                }
            }, adSpacesCode, reqTraceId, loadingMethod, data, data.getAdStatistics());
            return;
        }
        ADInteractionModel adInteractionModel = null;
        String platform = null;

        // Only the first cached platform in sorted order is examined. A matching interaction model
        // is used; a model of another type is removed from the cache and the search stops.
        // Example: with order [a, b], a not cached and b holding a reward model, b is removed and
        // nothing is shown.
        List<String> platformList = adConfigMode.getSortPlatformList();
        for (String temp : platformList) {
            AdvertisementModel advertisementModel = getModels(adSpacesCode).get(temp);
            if (null == advertisementModel) {
                continue;
            }
            if (advertisementModel instanceof ADInteractionModel) {
                adInteractionModel = (ADInteractionModel) advertisementModel;
                platform = temp;
                break;
            }
            // 类型不符的缓存广告被移除后即停止查找
            getModels(adSpacesCode).remove(temp);
            break;
        }


        if (adInteractionModel != null) {
            data.setPlatform(platform);
            // Counters are copied into finals so the download and show listeners report the values
            // from the moment of the show, not later ones.
            final int mCacheStatus = cacheStatus;
            final int mCachedCount = cachedCount;
            final int mLoadedFlag = loadedFlag;

            // The request report uses data's loading method after the platform has been written to
            // data.
            ReportManager.getInstance().trackRequest(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                    data.getLoadingMethod().name(), RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001109", ""));
            // Only the platform named "csj" gets a download listener; any other platform has null
            // set as its listener.
            if (TextUtils.equals("csj", platform)) {
                adInteractionModel.setAppDownloadListener(new AppDownloadListener() {

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadActive()");
                        // A total of 0 bytes is reported as a download start, any other total as a
                        // continuation.
                        if (totalBytes == 0) {
                            ReportManager.getInstance().trackDownloadStart(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001113", fileName + "|" + appName));

                        } else {
                            ReportManager.getInstance().trackDownloadContinue(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001114", fileName + "|" + appName));

                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFailed()");
                        ReportManager.getInstance().trackDownloadFail(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001080", fileName + "|" + appName));

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFinished()");
                        ReportManager.getInstance().trackDownloadSuccess(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001116", fileName + "|" + appName));

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadPaused()");
                        ReportManager.getInstance().trackDownloadPause(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001115", fileName + "|" + appName));

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.error(logTag + "onInstalled()");
                        ReportManager.getInstance().trackInstallSuccess(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001117", fileName + "|" + appName));

                    }
                });
            } else {
                adInteractionModel.setAppDownloadListener(null);
            }

            // InteractionShowListener receives this wrapper, the copied counters, the platform and
            // the caller's listener for the show callbacks.
            adInteractionModel.showInteractionAd(data, activity, reqTraceId, new InteractionShowListener(this, loadingMethod, adConfigMode, mCacheStatus, mCachedCount, mLoadedFlag, reqTraceId, platform, listener, adSpacesCode));
        } else {
            // No interaction model was found: lastLoadTime is reset, the failure is reported three
            // ways with 4001079, and the caller gets an empty code.
            lastLoadTime = 0;
            int size = getModels(adSpacesCode).size();
            AdExtraBean extraBean = new AdExtraBean();
            extraBean.setVideoBroadcastType("INTERACTION_ERROR");
            extraBean.setLoadingMethod(loadingMethod.name());
            extraBean.setRemainder(size);
            ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, size, 0), extraBean), "DURATION",
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001079", "null == adRewardVideoModel  !!!"));
            ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, size, 0), extraBean),
                    loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001079", "null == adRewardVideoModel  !!!"));
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, size, 0), extraBean),
                    loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001079", "null == adRewardVideoModel  !!!"));

            if (platform != null) {
                getModels(adSpacesCode).remove(platform);
            }
            // The caller is told even though the early checks passed, so a show request always
            // ends in either a show or a failure callback.
            if (listener != null) {
                data.setPlatform(platform);
                listener.onAdFailed(400, "", "null == adRewardVideoModel  !!!", data);
            }
        }
    }

    /**
     * Reward-video version of showInteractionAd, with codes 4001056, 4001057 and 4001053 for the
     * early checks. With an empty cache it loads through loadRewardVideo and shows again on the
     * cached event. With a cache it uses the first cached platform in sorted order when that
     * platform holds an ADRewardVideoModel and passes the show to RewardVideoShowListener;
     * otherwise it reports 4001055 and fails the caller with an empty code.
     */
    public void showRewardVideoAd(@NonNull final Activity activity, String adSpacesCode, final String reqTraceId, final LoadingMethod loadingMethod,
                                  final ADRewardVideoData data, @NonNull final OnShowRewardVideoListener listener) {
        if (activity == null) {
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null), loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001056", ""));
            if (listener != null) {
                listener.onAdFailed(400, "4001056", "null == activity", data);
            }
            return;
        }

        if (TextUtils.isEmpty(adSpacesCode)) {
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null), loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001057", ""));
            if (listener != null) {
                listener.onAdFailed(400, "4001057", "null == adSpacesCode", data);
            }
            return;
        }


        ADConfigMode adConfigMode = ADTool.getADTool().getManager().getConfigWrapper().getAdConfig(data.getAdStyle(), adSpacesCode);
        if (adConfigMode == null) {
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, loadedFlag), null), loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001053", ""));
            if (listener != null) {
                listener.onAdFailed(400, "4001053", "null == adSpacesCode", data);
            }
            return;
        }
        // Checking the cache also runs expiry, so an expired space is loaded again here.
        if (!isModels(adSpacesCode)) {
            Logger.error(logTag + "当缓存池没有广告时，使用 loadRewardVideo 方法加载广告！！！！");
            // As in the interaction path, this bridge listener replaces any adListener from an
            // earlier load.
            loadRewardVideo(new OnLoadRewardVideoListener() {
                // A load alone does nothing here; the show waits for onRewardVideoCached.
                @Override
                public void onRewardVideoAdLoad(ADRewardVideoData data) {
                }

                @Override
                public void onAdFailed(int errorCode, final String code, final String message, final ADRewardVideoData data) {
                    // The caller always receives the fixed code 4001054; the SDK's numeric error
                    // code appears only in the report.
                    ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, 0), null), loadingMethod.name(),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", ErrorFormatter.formatWithCode("4001054", "|", errorCode), message));
                    if (listener != null) {
                        listener.onAdFailed(400, "4001054", "数据加载失败了！！", data);
                    }
                }

                @Override
                public void onRewardVideoCached(ADRewardVideoData cachedData) {
                    Logger.error(logTag + "广告缓存成功了，进行广告 showRewardVideoAd 展示！！！！");
                    loadedFlag = 1;
                    // Re-enters with the outer data rather than the cached payload, so the show
                    // reports keep the caller's own request data.
                    showRewardVideoAd(activity, adSpacesCode, reqTraceId, loadingMethod, data, listener);
                }

            }, adSpacesCode, reqTraceId, loadingMethod, data, data.getAdStatistics());
            return;
        }
        ADRewardVideoModel adRewardVideoModel = null;
        String platform = null;

        List<String> platformList = adConfigMode.getSortPlatformList();
        // Only the first cached platform in sorted order is examined; a model of another type
        // there is removed and the search stops.
        for (String temp : platformList) {
            AdvertisementModel advertisementModel = getModels(adSpacesCode).get(temp);
            if (null == advertisementModel) {
                continue;
            }
            if (advertisementModel instanceof ADRewardVideoModel) {
                adRewardVideoModel = (ADRewardVideoModel) advertisementModel;
                platform = temp;
                break;
            }
            // 类型不符的缓存广告被移除后即停止查找
            getModels(adSpacesCode).remove(temp);
            break;
        }


        if (adRewardVideoModel != null) {
            data.setPlatform(platform);
            final int mCacheStatus = cacheStatus;
            // Snapshot of the counters for the listeners below, taken at show time.
            final int mCachedCount = cachedCount;
            final int mLoadedFlag = loadedFlag;

            ReportManager.getInstance().trackRequest(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                    data.getLoadingMethod().name(), RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001009", ""));


            // Only the platform named "csj" gets a download listener; any other platform has null
            // set as its listener.
            if (TextUtils.equals("csj", platform)) {
                adRewardVideoModel.setAppDownloadListener(new AppDownloadListener() {

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadActive()");
                        // A total of 0 bytes is reported as a download start, any other total as a
                        // continuation.
                        if (totalBytes == 0) {
                            ReportManager.getInstance().trackDownloadStart(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001066", fileName + "|" + appName));
                        } else {
                            ReportManager.getInstance().trackDownloadContinue(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                            RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001067", fileName+"|"+appName));
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFailed()");
                        ReportManager.getInstance().trackDownloadFail(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001081", fileName+"|"+appName));

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadFinished()");
                        ReportManager.getInstance().trackDownloadSuccess(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001069", fileName+"|"+appName));

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.error(logTag + "onDownloadPaused()");
                        ReportManager.getInstance().trackDownloadPause(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001068", fileName+"|"+appName));

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.error(logTag + "onInstalled()");
                        ReportManager.getInstance().trackInstallSuccess(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), mCacheStatus, mCachedCount, 0), null),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "200", "2001070", fileName+"|"+appName));

                    }
                });
            } else {
                adRewardVideoModel.setAppDownloadListener(null);
            }

            // RewardVideoShowListener receives this wrapper, the copied counters, the platform,
            // the caller's listener and the data.
            adRewardVideoModel.showRewardVideoAD(data, activity, reqTraceId, new RewardVideoShowListener(this, loadingMethod, adConfigMode, mCacheStatus, mCachedCount, mLoadedFlag, reqTraceId, platform, listener, data, adSpacesCode));
        } else {
            // No reward-video model was found: lastLoadTime is reset, the failure is reported
            // three ways with 4001055, and the caller gets an empty code.
            lastLoadTime = 0;
            int size = getModels(adSpacesCode).size();
            AdExtraBean extraBean = new AdExtraBean();
            extraBean.setVideoBroadcastType("REWARD_VIDEO_ERROR");
            extraBean.setLoadingMethod(loadingMethod.name());
            extraBean.setRemainder(size);
            ReportManager.getInstance().trackVideoTime(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, size, 0), extraBean), "DURATION",
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001055", "null == adRewardVideoModel  !!!"));
            ReportManager.getInstance().trackResource(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, size, 0), extraBean),
                    loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001055", "null == adRewardVideoModel  !!!"));
            ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(data, adConfigMode, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, size, 0), extraBean),
                    loadingMethod.name(),
                    RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001055", "null == adRewardVideoModel  !!!"));

            if (platform != null) {
                getModels(adSpacesCode).remove(platform);
            }
            if (listener != null) {
                data.setPlatform(platform);
                listener.onAdFailed(400, "", "null == adRewardVideoModel  !!!", data);
            }
        }
    }

    /**
     * 首先在此处检查传入的参数是否为空
     *
     * @param listener   接入方面传进来的监听
     * @param reqTraceId 请求id
     */

    public void loadRewardVideo(@NonNull OnAdvertisementListener listener, String spacesCode, final String reqTraceId, final LoadingMethod loadingMethod, final ADRewardVideoData data, String reqTraceId2) {
        // Public entry point for a load. A null listener is only logged. The data and the last
        // argument are stored before any check, so a later expiry report can use them. An empty
        // space code fails with 4001001 before the listener is kept. Null data fails with 4001008
        // only for PRE_LOADING; for other methods the call ends with no callback. In every report
        // the reqTraceId parameter is passed through NumberParser.parseLong to
        // TimeUtils.formatAge.
        if (listener == null) {
            Log.i("loadRewardVideo", "OnAdvertisementListener == null");
            return;
        }
        this.adData = data;
        // The field gets the statistics argument, not the trace id parameter.
        this.reqTraceId = reqTraceId2;
        if (TextUtils.isEmpty(spacesCode)) {
            // On this path the caller's listener is called directly, because adListener has not
            // been replaced yet.
            listener.onAdFailed(400, "4001001", "请检查传入的 adSpacesCode 参数是否为空！！！", data);
            Logger.info( "请检查传入的参数是否为空！！！");
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                        loadingMethod.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001001", ""));
            }
            return;
        }
        // 设置监听
        this.adListener = listener;

        // Created here, before any load starts, because the load callbacks write the expiry key
        // through it.
        if (cacheManager == null) {
            cacheManager = PrefStore.getInstance(AppContext.getContext());
        }
        // Both the space code and the data are known to be present from this point on.
        if (data != null) {
            loadRewardVideoBySpace(spacesCode, reqTraceId, data, loadingMethod, reqTraceId2);
        } else {
            if (LoadingMethod.PRE_LOADING == loadingMethod) {
                ReportManager.getInstance().trackResourceAll(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(data, null, RewardVideoInfoFactory.createRecordWithStats(System.currentTimeMillis(), cacheStatus, cachedCount, -1, reqTraceId2), null),
                        loadingMethod.name(),
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(reqTraceId)), "400", "4001008", ""));
                if (adListener != null) {
                    adListener.onAdFailed(400, "4001008", "adRewardVideoData 参数为空！！！", data);
                }
            }
        }
    }

    /**
     * Seeds the counters for a space from the cache: with models, cacheStatus 1 and loadedFlag -1;
     * without, 0 and 0. cachedCount takes the model count after the expiry check, so an expired
     * space starts at 0.
     */
    public void initSpaceState(String adCode, int adStyle) {
        if (isModels(adCode)) {
            this.cacheStatus = 1;
            this.loadedFlag = -1;
        } else {
            this.cacheStatus = 0;
            this.loadedFlag = 0;
        }
        this.cachedCount = getModels(adCode).size();
        this.mAdStyle = adStyle;
    }

    /**
     * Applies expiry to one space's map. Only a non-empty map is checked. If the PrefStore key
     * reads empty, the map is cleared in place, the space is removed from the static cache,
     * cachedCount is reset and a 2001007 report records how many models were dropped. The same map
     * object is returned, now empty, so anyone holding it sees the clear; a null map is replaced
     * by a new empty one.
     */
    @NonNull
    public Map<String, AdvertisementModel> getADRewardVideoModels(String adSpacesCode, Map<String, AdvertisementModel> modelMap) {
        if (modelMap != null && !modelMap.isEmpty()) {
            // Created lazily here as well, because getModels can run before any load has set it
            // up.
            if (cacheManager == null) {
                cacheManager = PrefStore.getInstance(AppContext.getContext());
            }
            // An empty read of the expiry key is the only expiry test; the models themselves carry
            // no timestamp here.
            if (TextUtils.isEmpty(cacheManager.getString(adSpacesCode + overdueConfigKey))) {
                Logger.debugLog("有缓存广告，无有效的key，那就是过期了！！！！ 清除缓存的广告，重新加载广告");
                ADRewardVideoData adRewardVideoData = this.adData;
                // The trace id comes from the last stored data, or "0" when no load has run yet.
                String adVideoReqTraceId = adRewardVideoData != null ? adRewardVideoData.getReqTraceId() : "0";
                // The size is taken before clearing, so the report's remainder shows what expired,
                // for example 2 when two platforms were cached.
                final int i = modelMap.size();
                if (i > 0) {
                    cacheStatus = 1;
                } else {
                    cacheStatus = 0;
                }
                // Cleared in place so that a caller already holding this inner map also sees it
                // empty.
                modelMap.clear();
                if (modelCache != null && modelCache.containsKey(adSpacesCode)) {
                    modelCache.remove(adSpacesCode);
                }
                cachedCount = 0;

                AdExtraBean extraBean = new AdExtraBean();
                extraBean.setRemainder(i);
                ReportManager.getInstance().trackExpire(RewardVideoInfoFactory.buildConfigVideoInfoWithExtra(adData, null, RewardVideoInfoFactory.createRecordFull(System.currentTimeMillis(), cacheStatus, cachedCount, -1), extraBean), "EXPIRE",
                        RewardVideoInfoFactory.buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(adVideoReqTraceId)), "200", "2001007", ""));

            }
        }

        if (modelMap == null) {
            modelMap = new HashMap<>();
        }
        return modelMap;
    }

    /**
     * Never returns null. An empty code or an unknown space yields a new map that is not stored,
     * so writes to it are lost unless it is put into modelCache, as the load callbacks do. A known
     * space returns the live inner map after the expiry check, so removals through it change the
     * shared cache.
     */
    @NonNull
    public Map<String, AdvertisementModel> getModels(String spaceCode) {
        if (TextUtils.isEmpty(spaceCode)) {
            return new HashMap<>();
        }
        // Recreates the static map if it has been set to null; the static block fills it at class
        // load.
        if (modelCache == null) {
            modelCache = new HashMap<>();
            return new HashMap<>();
        }

        if (!modelCache.containsKey(spaceCode)) {
            return new HashMap<>();
        }
        return getADRewardVideoModels(spaceCode, modelCache.get(spaceCode));
    }

    /**
     * True only if the space still has a model after expiry, so calling it can clear an expired
     * space as a side effect.
     */
    public boolean isModels(String spaceCode) {
        return !getModels(spaceCode).isEmpty();
    }




    /**
     * Stores the media extra string and returns this wrapper for chaining.
     */
    @NonNull
    public AdvertisementWrapper setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
        return this;
    }

    /**
     * Stores the orientation and returns this wrapper for chaining.
     */
    @NonNull
    public AdvertisementWrapper setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }
}
