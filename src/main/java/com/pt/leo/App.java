package com.pt.leo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.Observer;
import androidx.multidex.MultiDexApplication;

import c.l.k.h.h_2;
import c.l.k.o.e0;

import com.facebook.soloader.SoLoader;

import app.ad.sdk.AdSdkConfig;
import app.config.UConfigManager;
import app.json.JacksonJsonCodec;
import core.app.base.media.VideoSettings;
import core.app.base.media.dns.HostResolver;
import core.app.base.network.CacheParamsSupplier;
import core.app.base.network.HttpClients;
import core.app.base.network.HttpImageFetcher;
import core.app.base.push.PushSetup;
import app.repository.FeedListRepository;
import app.repository.TabConfigRepository;
import app.share.ShareHelper;
import app.stability.StabilityBootstrap;
import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.analytics.StatsReporter;
import core.app.base.util.AppExecutors;
import core.app.base.util.LikeEmojiManager;
import app.util.Logger;
import core.app.base.util.MonkeyAvoidActivityLifecycleCallback;
import core.app.base.util.Trace;
import app.livedata.EventLiveData;
import app.livedata.MutableLiveData2;
import app.persist.PersistentStore;
import app.persist.impl.SharedPrefsStorage;

import d.a.u0.b_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k.z;

public class App extends MultiDexApplication {

    public static final String TAG = "leoApp";

    public b_2 appStateListener = new b_2();

    public static App instance;

    public int aliveActivityCount;
    public int startedActivityCount;
    public long foregroundStartTime;

    public int getAliveActivityCount() {
        return aliveActivityCount;
    }

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    public MutableLiveData2<Boolean> permissionGuideConfirmed;

    public static Context getAppContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static App i() {
        return instance;
    }

    public static Context k() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;

        super.onCreate();
        Trace.begin("app onCreate start");
        PersistentStore.getInstance(this).setStorage(new SharedPrefsStorage(new JacksonJsonCodec()));
        Logger.init(false, "2020031514058527", "2020031514058527");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                aliveActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivityCount == 0) {
                    foregroundStartTime = SystemClock.elapsedRealtime();
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    ExposureTracker.trackForegroundTime(SystemClock.elapsedRealtime() - foregroundStartTime);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                aliveActivityCount--;
            }
        });
        initImageLoader();
        AppExecutors.background().execute(new Runnable() {
            @Override
            public void run() {
                initComponents();
            }
        });
        Trace.end();
    }

    private void initComponents() {
        Trace.begin("app init");
        permissionGuideConfirmed =
                PersistentStore.getInstance(getAppContext()).get("permission_guide_confirmed", false);
        registerActivityLifecycleCallbacks(StatsReporter.lifecycleCallbacks);
        UConfigManager.getInstance().load(appStateListener);

        Analytics.logEvent(this, "app_create");

        StabilityBootstrap.init(this);
        SoLoader.init(this, false);

        PushSetup.init(this);
        ShareHelper.initSdkConfig(this);
        AdSdkConfig.initAdSdk();
        LikeEmojiManager.preload();
        TabConfigRepository.getInstance().refresh(appStateListener);
        VideoSettings.init(getAppContext());

        EventLiveData changeSignal = UConfigManager.getInstance().getChangeSignal();
        changeSignal.subscribe(new Observer<EventLiveData.Event<Void>>() {
            @Override
            public void onChanged(EventLiveData.Event<Void> voidEventData) {
                VideoSettings.reload();
                changeSignal.unsubscribe(this);
            }
        });

        d.a.s0.d.a_2.c().g(new Runnable() {
            @Override
            public void run() {
                if (ActivityManager.isUserAMonkey()) {
                    Logger.i("leoApp", "running in monkey mode, register MonkeyAvoidActivityLifecycleCallback");
                    registerActivityLifecycleCallbacks(new MonkeyAvoidActivityLifecycleCallback());
                }
            }
        }, 1, TimeUnit.SECONDS);

        d.a.e1.b_2.c().g(new Runnable() {
            @Override
            public void run() {
                // Failures are ignored; this lookup is only done ahead of time.
                try {
                    HostResolver.INSTANCE.resolve("resolve.service.example");
                } catch (Exception ignored) {
                }
            }
        }, 10, TimeUnit.SECONDS);
        requestRecommendContent();

        Trace.end();
    }
    private void initImageLoader() {
        z httpClient = HttpClients.getClient();
        int poolLimit = new c.l.k.o.f0(e0.l().l()).d();
        h_2 config = c.l.k.d.a.b_2.a(this, httpClient)
                .e0(new c.l.k.j.g_2())
                .g0(true)
                .N(true)
                .b0(new HttpImageFetcher(httpClient))
                .P(new CacheParamsSupplier(poolLimit))
                .K(Bitmap.Config.RGB_565).C();
        h_2.f().b(true);
        j.b.b.d.a_2.b(j.b.b.d.b.a_2.h(this, config));

    }
    private void requestRecommendContent() {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "2");
        FeedListRepository.obtain("/content/recommend", params, true).load(false);
    }

}
