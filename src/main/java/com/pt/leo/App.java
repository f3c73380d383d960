/*
 * Application entry point that stores itself as a process-wide singleton, installs a JSON-backed
 * persistent store and logging, and configures the image pipeline synchronously in onCreate before
 * handing the remaining SDK and repository setup to a background executor. Activity lifecycle
 * callbacks keep two counters, alive activities and started activities, and the started counter
 * drives foreground-time reporting. Components whose subscriptions must last for the process share
 * appStateListener as their disposable container. Two deferred tasks run later: a monkey-mode
 * check on the main thread after one second, and a host pre-resolution on the IO scheduler after
 * ten seconds.
 */
package com.pt.leo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.lifecycle.Observer;
import androidx.multidex.MultiDexApplication;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.soloader.SoLoader;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.fresco.FrescoImageLoader;
import com.pt.leo.api.HttpClient;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.util.LikeEmojiManager;

import app.ad.sdk.AdSdkConfig;
import app.config.UConfigManager;
import app.json.JacksonJsonCodec;
import core.app.base.media.VideoSettings;
import core.app.base.media.dns.HostResolver;
import core.app.base.network.CacheParamsSupplier;
import core.app.base.network.HttpImageFetcher;
import core.app.base.push.PushSetup;
import app.repository.TabConfigRepository;
import app.share.ShareHelper;
import app.stability.StabilityBootstrap;
import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.analytics.StatsReporter;
import core.app.base.util.AppExecutors;
import app.util.Logger;
import core.app.base.util.MonkeyAvoidActivityLifecycleCallback;
import app.util.Trace;
import app.livedata.EventLiveData;
import app.livedata.MutableLiveData2;
import app.persist.PersistentStore;
import app.persist.impl.SharedPrefsStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends MultiDexApplication {

    public static final String TAG = "leoApp";

    /**
     * Passed to the config loader and the tab repository so their subscriptions live in one
     * container; nothing in this class disposes it.
     */
    public CompositeDisposable appStateListener = new CompositeDisposable();

    /**
     * Assigned at the start of onCreate, so the static getters below return null if they are
     * called before that.
     */
    public static App instance;

    /**
     * Created minus destroyed activities, updated by the callback registered in onCreate.
     */
    public int aliveActivityCount;
    /**
     * Started minus stopped activities; zero means no activity is currently started.
     */
    public int startedActivityCount;
    /**
     * elapsedRealtime value captured each time the started count leaves zero; it is not cleared
     * when the count returns to zero.
     */
    public long foregroundStartTime;

    public int getAliveActivityCount() {
        return aliveActivityCount;
    }

    public int getStartedActivityCount() {
        return startedActivityCount;
    }

    /**
     * Assigned from the persistent store inside initComponents on a background thread, so it stays
     * null until that step has run.
     */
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

    @Override
    public void onCreate() {
        // Set first so every later step of startup can reach the application through getInstance.
        instance = this;

        super.onCreate();
        Trace.begin("app onCreate start");
        // Installed before any other step touches PersistentStore; initComponents reads from it
        // later.
        PersistentStore.getInstance(this).setStorage(new SharedPrefsStorage(new JacksonJsonCodec()));
        Logger.init(false, "2020031514058527", "2020031514058527");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                aliveActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start after a period with no started activities begins a new
                // foreground interval.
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
                // When the last started activity stops, the interval is reported; for example, a
                // first start at 5000 ms and a last stop at 65000 ms reports 60000 ms.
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
        // Runs on the main thread before onCreate returns, so the image pipeline is configured
        // before any activity can request images.
        initImageLoader();
        // The remaining setup runs on a background executor so onCreate does not wait for it.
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
        // Registered from the background thread, so these callbacks do not see activities created
        // before this line runs.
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

        // Video settings are reloaded on the first change signal only, because the observer
        // unsubscribes itself after handling it.
        EventLiveData changeSignal = UConfigManager.getInstance().getChangeSignal();
        changeSignal.observeForever(new Observer<EventLiveData.EventData<Void>>() {
            @Override
            public void onChanged(EventLiveData.EventData<Void> voidEventData) {
                VideoSettings.reload();
                changeSignal.unsubscribe(this);
            }
        });

        // Runs on the main thread one second after scheduling; an extra lifecycle callback is
        // registered only when the process is driven by a monkey test.
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (ActivityManager.isUserAMonkey()) {
                    Logger.i("leoApp", "running in monkey mode, register MonkeyAvoidActivityLifecycleCallback");
                    registerActivityLifecycleCallbacks(new MonkeyAvoidActivityLifecycleCallback());
                }
            }
        }, 1, TimeUnit.SECONDS);

        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // Failures are ignored; this lookup is only done ahead of time.
                try {
                    HostResolver.INSTANCE.resolve("resolve.service.example");
                } catch (Exception ignored) {
                }
            }
        }, 10, TimeUnit.SECONDS);
        // Starts loading the recommended feed once the components above have been set up.
        requestRecommendContent();

        Trace.end();
    }
    private void initImageLoader() {
        // The same OkHttp client backs both the pipeline factory and the custom network fetcher.
        OkHttpClient httpClient = HttpClient.createDefaultOkHttpClient();
        // Thread limit read from a pool factory built with the default pool config, then passed to
        // CacheParamsSupplier.
        int poolLimit = new PoolFactory(PoolConfig.newBuilder().build()).getFlexByteArrayPoolMaxNumThreads();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1080x1920 bitmap takes
        // 4,147,200 bytes rather than 8,294,400, with no alpha channel.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(this, httpClient)
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .setNetworkFetcher(new HttpImageFetcher(httpClient))
                .setExecutorSupplier(new CacheParamsSupplier(poolLimit))
                .setBitmapsConfig(Bitmap.Config.RGB_565).build();
        // Changes the shared default request config, so progressive rendering applies to every
        // request that does not override it.
        ImagePipelineConfig.getDefaultImageRequestConfig().setProgressiveRenderingEnabled(true);
        BigImageViewer.initialize(FrescoImageLoader.with(this, config));

    }
    private void requestRecommendContent() {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "2");
        FeedListRepository.obtain("/content/recommend", params, true).load(false);
    }

}
