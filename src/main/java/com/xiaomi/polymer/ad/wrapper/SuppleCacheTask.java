/*
 * Checks one channel rule's cache pool and refills it when it holds fewer than the configured
 * minimum. Each task handles only index adNum of the space's sorted rule list. It passes a
 * SuppleCacheListener holding itself to the model, so a failed refill can post a new task for the
 * following index. A null or empty rule, an empty channel code, an out-of-range app version, a
 * missing model or a pool already at its minimum ends the chain without trying later rules.
 */
package com.xiaomi.polymer.ad.wrapper;

import android.content.Context;
import android.text.TextUtils;

import app.util.AdQueueCounter;
import app.util.Logger;
import app.model.ModelFactory;
import app.util.hmac.VersionChecker;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.xiaomi.polymer.ad.ADTool;

import java.util.List;

/*
 * 补充缓存池任务
 */
public class SuppleCacheTask implements Runnable {

    //ad配置的规则列表
    public final List adConfigRulesModeList;
    //当前规则下标
    public final int adNum;
    //上下文
    public final Context context;
    //广告位配置
    public final ADConfigMode adConfigMode;
    //广告类型
    public final int configType;
    //广告的加载方式
    public final LoadingMethod loadingMethod;
    //上报用traceid
    public final String reqTraceId;
    //统计参数
    public final String storageRecommended;
    //个数
    public final int size;
    //广告位
    public final String adSpacesCode;
    //NativeAdWrapper
    public final NativeAdWrapper wrapper;

    /**
     * Only stores values; nothing runs until the handler calls run.
     */
    public SuppleCacheTask(NativeAdWrapper wrapper, List adConfigRulesModeList, int adNum, Context context, ADConfigMode adConfigMode, int configType
            , LoadingMethod loadingMethod, String reqTraceId, String storageRecommended, int size, String adSpacesCode
    ) {

        this.wrapper = wrapper;
        this.adConfigRulesModeList = adConfigRulesModeList;
        this.adNum = adNum;
        this.context = context;
        this.adConfigMode = adConfigMode;
        this.configType = configType;
        this.loadingMethod = loadingMethod;
        this.reqTraceId = reqTraceId;
        this.storageRecommended = storageRecommended;
        this.size = size;
        this.adSpacesCode = adSpacesCode;


    }

    @Override
    public void run() {
        // A null list ends the chain silently.
        if (adConfigRulesModeList == null) {
            return;
        }

        // This is how the failure chain ends. With three rules, a failure at index 2 posts adNum
        // 3, which is logged here and dropped.
        if (adNum >= adConfigRulesModeList.size()) {
            Logger.error("补充缓存池- adNum >= adConfigRulesModeList.size()");
            return;
        }
        if (!adConfigRulesModeList.isEmpty() && adConfigRulesModeList.size() > 0) {
            ADConfigRulesMode adConfigRulesMode = (ADConfigRulesMode) adConfigRulesModeList.get(adNum);
            if (adConfigRulesMode == null) {
                Logger.error("补充缓存池-第三方广告位数据为空");
            } else {
                String platform = adConfigRulesMode.getChannelCode();
                if (TextUtils.isEmpty(platform)) {
                    Logger.error("补充缓存池-第三方广告位类型为空");
                } else {
                    Logger.debug("platform:" + platform);
                    // The rule's min and max version codes are checked against the running app, as
                    // in the preloading loop of NativeAdWrapper.
                    if (VersionChecker.isVersionInRange(adConfigRulesMode.getMediaMinVersionCode(), adConfigRulesMode.getMediaMaxVersionCode(), context)) {
                        // this version is within the allowed range
                        ADOnlineConfig config = ADOnlineConfig.getConfig(adConfigMode, adConfigRulesMode, configType, platform, loadingMethod, reqTraceId, adNum, ADTool.getADTool().getAppKey());
                        // A null model for this channel and type ends the chain without logging.
                        ADNativeModel adModel = ModelFactory.createModel(platform, configType);
                        if (null != adModel) {
                            //获取该配置下对应缓存池的存货量
                            int count = AdQueueCounter.getInstance().countForConfig(config);
                            // Refills only below the minimum: with minCache 2, a count of 1
                            // triggers a refill, while counts of 2 or more skip it and end the
                            // chain.
                            if (count < config.minCache) {
                                Logger.debug("----------缓存池中有" + count + "条广告, 小于服务器设置" + config.minCache + "条的最小条数，进行补充缓存池------------");
                                // init and setAdStatistics run before suppleCacheData so the model
                                // has its config and statistics value when it fetches.
                                adModel.init(config);
                                adModel.setAdStatistics(storageRecommended);
                                adModel.suppleCacheData(context, new SuppleCacheListener(this, config));
                            } else {
                                Logger.debug("----------缓存池中有" + count + "条广告, 大于等于服务器设置" + config.minCache + "条的最小条数，不进行补充缓存池------------");
                            }
                        }
                    } else {
                        Logger.error("补充缓存池-第三方广告位未在白名单允许的版本号码内");
                    }
                }
            }
        }
    }
}
