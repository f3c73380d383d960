/*
 * Loads ad-space configurations, preferring a network fetch and falling back to a local config
 * string, and parses them into ADConfigMode objects keyed by ad-space code. findAdConfig is the
 * entry point: it serves from the in-memory map while the one-hour cache is fresh and non-empty,
 * and otherwise calls fetchAdSpaceConfigs, which blocks up to two seconds before handing the JSON
 * to parseAdSpaceConfigs. A successful parse replaces responseMaps and stamps the media code into
 * PrefStore. buildOnlineConfig and buildAppKeyMap turn a parsed config and one of its rule
 * entries, plus app keys from ADTool, into per-request settings.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.task.ConfigFetchTask;
import app.util.AppContext;
import app.util.Logger;
import app.util.NumberParser;
import app.util.PrefStore;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.constant.AppKey;
import com.xiaomi.polymer.ad.ADTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告空间的配置管理
 * 网络配置优先,本地配置兜底
 */

public class AdSpaceConfigManager {
    //默认缓存1小时
    public static final long CACHE_EXPIRE_MILLIS = 60 * 60 * 1000;

    /**
     * Parsed configs keyed by ad-space code; replaced as a whole by each successful parse and left
     * untouched when fetching or parsing fails.
     */
    public Map<String, ADConfigMode> responseMaps;

    /**
     * 当前时间 上次加载资源的时间 > 缓存时间 就从网络上重新拉取
     */

    public long lastLoadTime = 0;

    /**
     * Creates the map eagerly, so the cache check in findAdConfig sees an empty map rather than
     * null on first use.
     */
    public AdSpaceConfigManager() {
        getResponseMaps();
    }

    private Map<String, ADConfigMode> getResponseMaps() {
        if (responseMaps == null) {
            responseMaps = new HashMap<>();
        }
        return responseMaps;
    }

    /**
     * Warms the cache by running the same lookup as getAdConfig and discarding the result; it
     * returns true even when loading failed.
     */
    public boolean prefetchAdConfig(String adSpaceCode) {
        findAdConfig(adSpaceCode);
        return true;
    }


    @NonNull
    public ADConfigMode getAdConfig(int style, String adSpaceCode) {
        // The style argument plays no part in the lookup; only the ad-space code selects the
        // config.
        return findAdConfig(adSpaceCode);
    }

    public ADConfigMode findAdConfig(String adSpaceCode) {
        long time = System.currentTimeMillis();
        // Math.abs also treats a clock set backwards by more than an hour as expired, and an empty
        // map forces a reload however recent lastLoadTime is.
        if (Math.abs(time - lastLoadTime) < CACHE_EXPIRE_MILLIS
                && getResponseMaps() != null
                && getResponseMaps().size() > 0) {
            Logger.debugLog("mResponseMaps != null,缓存配置未过期，使用缓存配置");
            // A code missing from the cached map yields null here without triggering a refetch.
            return getResponseMaps().get(adSpaceCode);
        } else {
            // The timestamp is taken before fetching, so a failed fetch still marks the cache as
            // refreshed; only the empty-map condition brings on the next retry.
            lastLoadTime = time;
            try {
                Map<String, ADConfigMode> configModeMap = fetchAdSpaceConfigs();
                // When fetchAdSpaceConfigs returns null, this get throws, and the catch below
                // turns that into a null return.
                return configModeMap.get(adSpaceCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;

    }

    @NonNull
    private Map<String, ADConfigMode> parseAdSpaceConfigs(String msg) throws JSONException {
        // Empty input leaves the previous map in place and returns it, so callers keep the last
        // good configuration.
        if (TextUtils.isEmpty(msg)) {
            return getResponseMaps();
        }

        JSONObject root = new JSONObject(msg);
        String code = root.optString("code", "");
        try {
            // The top-level media code is persisted even if the rest of the parse later fails on a
            // missing field.
            PrefStore.getInstance(AppContext.getContext()).putString("key_media_code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getJSONArray throws JSONException when "adSpaces" is absent, aborting the whole parse
        // before responseMaps is replaced.
        JSONArray adSpaces = root.getJSONArray("adSpaces");
        Map<String, ADConfigMode> maps = new HashMap<>();

        int adSpacesLength = adSpaces.length();
        if (adSpacesLength > 0) {
            for (int i = 0; i < adSpacesLength; i++) {
                JSONObject adSpaceObject = adSpaces.getJSONObject(i);

                if (adSpaceObject == null) {
                    continue;
                }
                ADConfigMode mode = new ADConfigMode();


                String adSpacesId = adSpaceObject.optString("id", "");
                String adSpacesCode = adSpaceObject.optString("code", "");
                String adSpacesName = adSpaceObject.optString("name", "");
                String adSpacesStyle = adSpaceObject.optString("style", "");
                String adSpaceType = adSpaceObject.optString("type", "");

                mode.setMediaCode(code);
                mode.setAdSpacesId(adSpacesId);
                mode.setAdSpacesCode(adSpacesCode);
                mode.setAdSpacesName(adSpacesName);
                mode.setAdSpacesStyle(adSpacesStyle);
                mode.setType(adSpaceType);


                // Each ad space must carry a "strategy" object; getJSONObject throws when it is
                // missing, which discards every space parsed so far.
                JSONObject strategyObject = adSpaceObject.getJSONObject("strategy");

                if (strategyObject != null) {
                    String strategyId = strategyObject.optString("id", "");
                    String version = strategyObject.optString("version", "");
                    int wholeTimeout = strategyObject.optInt("wholeTimeout", 4);
                    int entryTimeout = strategyObject.optInt("entryTimeout", 2);
                    int parallel = strategyObject.optInt("parallel", 0);
                    int minCache = strategyObject.optInt("minCache", 0);
                    int maxCache = strategyObject.optInt("maxCache", 6);

                    mode.setStrategyId(strategyId);
                    mode.setVersion(version);

                    // 不大于200的超时按秒处理，换算为毫秒
                    if (wholeTimeout <= 200) {
                        // Values up to 200 count as seconds: the default 4 becomes 4000 ms and 200
                        // becomes 200000 ms, while 201 is kept as 201 ms.
                        wholeTimeout *= 1000;
                    }
                    mode.setWholeTimeout(wholeTimeout);

                    if (entryTimeout <= 200) {
                        entryTimeout *= 1000;
                    }
                    mode.setEntryTimeout(entryTimeout);

                    mode.setParallel(parallel);
                    mode.setMinCache(minCache);
                    mode.setMaxCache(maxCache);

                    // Like "strategy", a missing "entries" array throws rather than leaving the
                    // lists unset.
                    JSONArray entries = strategyObject.getJSONArray("entries");
                    if (entries != null) {
                        int entriesLength = entries.length();
                        if (entriesLength > 0) {

                            List<String> platformList = new ArrayList<>();
                            Map<String, String> subKeyMap = new HashMap<>();
                            List<ADConfigRulesMode> rulesModeList = new ArrayList<>();
                            for (int j = 0; j < entriesLength; j++) {
                                ADConfigRulesMode rulesMode = new ADConfigRulesMode();
                                JSONObject entryObj = entries.getJSONObject(j);
                                if (entryObj != null) {
                                    String channelCode = entryObj.optString("channelCode", "");
                                    String channelAppId = entryObj.optString("channelAppId", "");
                                    String channelPosId = entryObj.optString("channelPosId", "");
                                    // Missing version bounds default to the string "-1" before
                                    // NumberParser converts them.
                                    String mediaMinVersionCode = entryObj.optString("mediaMinVersionCode", "-1");
                                    String mediaMaxVersionCode = entryObj.optString("mediaMaxVersionCode", "-1");
                                    int loadSize = entryObj.optInt("loadSize", 1);

                                    rulesMode.setChannelCode(channelCode);
                                    rulesMode.setChannelAppId(channelAppId);
                                    rulesMode.setChannelPosId(channelPosId);
                                    rulesMode.setMediaMinVersionCode(NumberParser.parseInt(mediaMinVersionCode));
                                    rulesMode.setMediaMaxVersionCode(NumberParser.parseInt(mediaMaxVersionCode));
                                    rulesMode.setLoadSize(loadSize);


                                    // platformList and rulesModeList keep the server's entry
                                    // order, one element per entry, duplicates included.
                                    platformList.add(channelCode);
                                    rulesModeList.add(rulesMode);
                                    // Keyed by channel code, so when two entries share a channel
                                    // the later entry's position id wins.
                                    subKeyMap.put(channelCode, channelPosId);
                                }
                            }
                            mode.setPlatformList(platformList);
                            mode.setSortRulesList(rulesModeList);
                            mode.setSubKey(subKeyMap);
                        }
                    }

                }
                // Spaces without a code are stored under the empty string, and a repeated code
                // overwrites the earlier space.
                maps.put(adSpacesCode, mode);
            }
        }

        responseMaps = maps;
        return maps;
    }

    public Map<String, ADConfigMode> fetchAdSpaceConfigs() {
        // A new cached thread pool is created on every call to run ConfigFetchTask.
        ExecutorService threadPool = Executors.newCachedThreadPool();
        AsyncTask<Void, Void, String> asyncTask = new ConfigFetchTask();
        String msg = "";
        asyncTask.executeOnExecutor(threadPool);
        try {
            // 网络配置最多等待2秒
            msg = asyncTask.get(2000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debugLog("ADConfigAsyncTask=" + msg);
        //读取本地配置
        if (TextUtils.isEmpty(msg)) {
            // The local config is read only when the network gave nothing, so any non-empty
            // network response is used even if it then fails to parse.
            msg = ADTool.getADTool().getLocalConfig();
            Logger.debugLog("getLocalConfig=" + msg);
        }


        if (!TextUtils.isEmpty(msg)) {
            try {
                return parseAdSpaceConfigs(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Reached when both sources were empty or parsing threw; findAdConfig depends on catching
        // the resulting lookup failure.
        return null;
    }

    public ADOnlineConfig buildOnlineConfig(@NonNull ADConfigMode adConfigMode, @NonNull ADConfigRulesMode configRulesMode, int style, @NonNull String adPlatform, LoadingMethod loadingMethod, String reqTraceId, int priority) {
        ADOnlineConfig onlineConfig = new ADOnlineConfig();
        onlineConfig.adStyle = style;
        onlineConfig.platform = adPlatform;
        String channelAppId;
        AppKey appKey = ADTool.getADTool().getAppKey();
        if (appKey != null) {
            // For the platform ids "ylh", "baidu" and "csj", the app key configured in ADTool
            // overrides the server's channelAppId; other platforms, or a null AppKey, use the rule
            // entry's value.
            if (TextUtils.equals("ylh", adPlatform)) {
                channelAppId = appKey.getGdtAppKey();
            } else if (TextUtils.equals("baidu", adPlatform)) {
                channelAppId = appKey.getBaiDuAppKey();
            } else if (TextUtils.equals("csj", adPlatform)) {
                channelAppId = appKey.getTtadAppKey();
            } else {
                channelAppId = configRulesMode.getChannelAppId();
            }
        } else {
            channelAppId = configRulesMode.getChannelAppId();
        }

        onlineConfig.appKey = channelAppId;
        // Position id and load size come from the chosen rule entry, while timeout, strategy,
        // parallelism and cache bounds are shared by every entry of the ad space.
        onlineConfig.subKey = configRulesMode.getChannelPosId();
        onlineConfig.loadSize = configRulesMode.getLoadSize();
        onlineConfig.entryTimeout = adConfigMode.getEntryTimeout();
        onlineConfig.strategyId = adConfigMode.getStrategyId();
        onlineConfig.parallel = adConfigMode.getParallel();
        onlineConfig.mediaCode = adConfigMode.getMediaCode();
        onlineConfig.adSpaceCode = adConfigMode.getAdSpacesCode();
        onlineConfig.reqTraceId = reqTraceId;
        onlineConfig.minCache = adConfigMode.getMinCache();
        onlineConfig.maxCache = adConfigMode.getMaxCache();
        onlineConfig.loadingMethod = loadingMethod;
        onlineConfig.priority = priority;
        return onlineConfig;
    }

    @NonNull
    public Map<String, String> buildAppKeyMap() {
        Map<String, String> appKeyMap = new HashMap<>();
        AppKey appKey = ADTool.getADTool().getAppKey();
        // Returns an empty map when ADTool has no AppKey; otherwise it fills the same three
        // platform ids that buildOnlineConfig overrides.
        if (appKey != null) {
            appKeyMap.put("baidu", appKey.getBaiDuAppKey());
            appKeyMap.put("ylh", appKey.getGdtAppKey());
            appKeyMap.put("csj", appKey.getTtadAppKey());
        }
        return appKeyMap;
    }


}
