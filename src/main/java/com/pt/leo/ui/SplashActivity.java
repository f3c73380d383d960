/*
 * Decides on create whether a splash ad can load, and otherwise leaves at once. loadSplashAd picks
 * the first matching rule from the cached ad-space config, starts the ad in a full-screen frame
 * and arms the leave timer. The ad's callbacks then report a view or click through ReportManager
 * and either move the timer or leave. openMain is the single exit, and left keeps it to one run
 * whatever mix of timer, click and failure calls it.
 */
package com.pt.leo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.report.AdInfoFactory;
import ad.report.ReportManager;
import ad.report.RewardVideoInfoFactory;
import ads.baidu.BaiduSplashModel;
import app.navigation.NavigationHelper;
import app.util.hmac.VersionChecker;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.ADPlatform;
import com.quarivik.adkit.basics.configs.ADStyle;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.ADSplashModel;
import com.quarivik.adkit.basics.models.OnSplashListener;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.wrapper.AdSpaceConfigManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The launcher: shows the splash ad when the ad-space config the app's start loaded (within its hour)
 * has a Baidu source for the splash space that admits this version, then leads to the main screen
 * (after the ad's time, on a click, or at once when there is no ad or it fails).
 */
public class SplashActivity extends Activity implements OnSplashListener {
    /** The splash's ad space, as the ad-config service names it. */
    public static final String SPLASH_AD_SPACE = "leo_splash";
    /**
     * Once the ad is displayed, the page stays this long, 3000 ms, before leaving.
     */
    public static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable leave = this::openMain;
    private ADSplashModel splash;
    private ADConfigMode adSpace;
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        splash = loadSplashAd(container);
        if (splash == null) openMain();
    }

    private ADSplashModel loadSplashAd(ViewGroup container) {
        AdSpaceConfigManager configs = ADTool.getADTool().getConfigWrapper();
        // the splash does not wait for the network: only a config already loaded counts
        if (System.currentTimeMillis() - configs.lastLoadTime >= AdSpaceConfigManager.CACHE_EXPIRE_MILLIS) return null;
        adSpace = configs.responseMaps.get(SPLASH_AD_SPACE);
        List<ADConfigRulesMode> rules = adSpace == null ? null : adSpace.getSortRulesList();
        // Rules are tried in the config's sorted order. The first one whose channel is the
        // platform this splash handles and whose version range admits this app wins, and its index
        // i goes into the config. A missing ad space, null rules or no matching rule all return
        // null.
        for (int i = 0; rules != null && i < rules.size(); i++) {
            ADConfigRulesMode rule = rules.get(i);
            if (!ADPlatform.BAIDU.equals(rule.getChannelCode())
                    || !VersionChecker.isVersionInRange(rule.getMediaMinVersionCode(), rule.getMediaMaxVersionCode(), this)) continue;
            BaiduSplashModel model = new BaiduSplashModel();
            model.mConfig = ADOnlineConfig.getConfig(adSpace, rule, ADStyle.POS_SPLASH, rule.getChannelCode(), LoadingMethod.REAL_TIME_LOADING,
                    String.valueOf(System.currentTimeMillis()), i, ADTool.getADTool().getAppKey());
            model.mADRewardVideoData = new ADRewardVideoData(model.mConfig);
            // The model holds the activity and container through weak references, so a pending ad
            // load does not keep a finished activity in memory.
            model.activityRef = new WeakReference<>(this);
            model.containerRef = new WeakReference<>(container);
            // This timer is the exit if the ad never calls back. It uses the ad space's entry
            // timeout when that is positive; with an entry timeout of 0, the model's TIME_INTERVAL
            // is used instead.
            handler.postDelayed(leave, adSpace.getEntryTimeout() > 0 ? adSpace.getEntryTimeout() : model.TIME_INTERVAL);
            model.loadSplash(this);
            return model;
        }
        return null;
    }

    private void report(boolean click, ADRewardVideoData data) {
        // The age is the current time minus the request trace id parsed as a number; a trace id
        // that is not a decimal long throws NumberFormatException here.
        String age = String.valueOf(System.currentTimeMillis() - Long.parseLong(data.getReqTraceId()));
        if (click) {
            ReportManager.getInstance().trackClick(RewardVideoInfoFactory.buildRewardVideoInfo(data, adSpace, null),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(age, "200", "200982", ""));
        } else {
            ReportManager.getInstance().trackView(RewardVideoInfoFactory.buildRewardVideoInfo(data, adSpace, null),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(age, "200", "200981", ""));
        }
    }

    @Override
    public void onAdWillLoad(ADRewardVideoData data) {
    }

    @Override
    public void onAdDisplay(ADRewardVideoData data) {
        report(false, data);
        // Display replaces the loading timeout with the showing time, so the page leaves SHOW_MS
        // after the ad appears.
        handler.removeCallbacks(leave);
        handler.postDelayed(leave, SHOW_MS);
    }

    @Override
    public void onAdClicked(ADRewardVideoData data) {
        report(true, data);
        openMain();
    }

    @Override
    public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
        openMain();
    }

    private void openMain() {
        if (left) return;
        left = true;
        // Removing the pending timer stops it from firing after this exit; left makes any later
        // call return at once.
        handler.removeCallbacks(leave);
        NavigationHelper.openMain(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is removed again in case destroy did not pass through openMain, and the ad
        // model is released.
        handler.removeCallbacks(leave);
        if (splash != null) splash.release();
        super.onDestroy();
    }
}
