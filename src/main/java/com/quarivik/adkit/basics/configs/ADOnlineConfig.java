/*
 * Builds one flat per-request ad configuration by merging a rule-set (ADConfigMode), a single
 * channel rule (ADConfigRulesMode) and request arguments. getConfig creates a new instance on each
 * call and copies values in, so later changes to the inputs do not touch an already built object.
 */
package com.quarivik.adkit.basics.configs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.constant.AppKey;

public class ADOnlineConfig {
  public String appKey;
  public String subKey;
  public String platform;
  public int adStyle;
  public int loadSize;
  public String strategyId;
  public int entryTimeout;
  public int parallel;
  public String mediaCode;
  public String adSpaceCode;
  public String reqTraceId;
  public int minCache;
  public int maxCache;
  public LoadingMethod loadingMethod;
  public int priority;

  public ADOnlineConfig() {
  }

  public static ADOnlineConfig getConfig(@NonNull ADConfigMode ruleMode,
      @NonNull ADConfigRulesMode rule, int adStyle, @NonNull String platform,
      LoadingMethod loadMethod, String reqTraceId, int priority, AppKey appKey) {
    ADOnlineConfig ins = new ADOnlineConfig();
    ins.adStyle = adStyle;
    ins.platform = platform;
    // The app key depends on the platform: with a non-null appKey and a platform equal to GDT,
    // BAIDU or TTAD, the matching AppKey getter is used, even if it returns null; any other
    // platform, or a null appKey, falls back to the rule's channel app id. Example: platform
    // ADPlatform.TTAD with a non-null appKey yields appKey.getTtadAppKey().
    String channelAppId;
    if (appKey != null) {
      if (TextUtils.equals(ADPlatform.GDT, platform)) {
        channelAppId = appKey.getGdtAppKey();
      } else if (TextUtils.equals(ADPlatform.BAIDU, platform)) {
        channelAppId = appKey.getBaiDuAppKey();
      } else if (TextUtils.equals(ADPlatform.TTAD, platform)) {
        channelAppId = appKey.getTtadAppKey();
      } else {
        channelAppId = rule.getChannelAppId();
      }
    } else {
      channelAppId = rule.getChannelAppId();
    }
    ins.appKey = channelAppId;
    // Position id and load size come from the channel rule; timeout, strategy, parallelism, media
    // and ad-space codes and cache bounds come from ruleMode.
    ins.subKey = rule.getChannelPosId();
    ins.loadSize = rule.getLoadSize();
    ins.entryTimeout = ruleMode.getEntryTimeout();
    ins.strategyId = ruleMode.getStrategyId();
    ins.parallel = ruleMode.getParallel();
    ins.mediaCode = ruleMode.getMediaCode();
    ins.adSpaceCode = ruleMode.getAdSpacesCode();
    ins.reqTraceId = reqTraceId;
    ins.minCache = ruleMode.getMinCache();
    ins.maxCache = ruleMode.getMaxCache();
    ins.loadingMethod = loadMethod;
    ins.priority = priority;
    return ins;
  }
}
