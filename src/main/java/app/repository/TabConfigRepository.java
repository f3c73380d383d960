/*
 * Keeps the feed tab configuration in a process-wide singleton and publishes it through
 * configLiveData. refresh runs at most once per ten minutes and subscribes to loadConfigs. The
 * first load tries the remote API, then the stored JSON, then the preset tabs. Later loads publish
 * only a remote list that differs from the one in memory. Each successful remote fetch is written
 * to LocalStore, which loadLocalCache reads back.
 */
package app.repository;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import app.api.TabConfigApi;
import app.util.JsonUtils;
import app.util.LocalStore;
import app.util.Logger;

import app.api.request.IllegalResponseException;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.ui.data.FeedTabConfig;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabConfigRepository {
    public static final String TAG = "TabConfigRepository";
    public static volatile TabConfigRepository instance;

    public static final String CACHE_KEY = "_tab_config_cache_json";
    /**
     * 600,000 ms; refresh skips any call made within this span of the last one.
     */
    public static final long CACHE_INTERVAL = TimeUnit.MINUTES.toMillis(10);

    public MutableLiveData2<List<FeedTabConfig>> configLiveData = new MutableLiveData2<>();
    /**
     * Null until the first list is delivered; loadConfigs uses this to choose between the
     * first-load path and the change-only path.
     */
    public List<FeedTabConfig> configs;
    public long lastRefreshTime = 0;

    private Flowable<List<FeedTabConfig>> defaultConfig() {
        return Flowable.just(FeedTabConfig.PresetTabs.tabs);
    }

    private Flowable<List<FeedTabConfig>> loadLocalCache() {
        // Reads and parses the stored JSON on an io thread; an empty string, or a list for which
        // checkConfigIllegal returns false, ends in an error so the caller's fallback takes over.
        return Flowable.<List<FeedTabConfig>>create(e -> {
            if (e.isCancelled()) {
                return;
            }

            Logger.log(TAG, "get config from local cache, thread:" + Thread.currentThread().getName());
            String cached = LocalStore.getString(CACHE_KEY, "");
            if (TextUtils.isEmpty(cached)) {
                Logger.log(TAG, "local config is empty");
                throw new IllegalArgumentException("local config is empty");
            }
            List<FeedTabConfig> tabConfigs = JsonUtils.fromJson(cached, new FeedTabConfigTypeReference(this));
            if (!FeedTabConfig.checkConfigIllegal(tabConfigs)) {
                Logger.log(TAG, "local config is illegal");
                throw new IllegalArgumentException("local config is not valid," + cached);
            }
            e.onNext(tabConfigs);
            e.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
    }

    public static TabConfigRepository getInstance() {
        if (instance == null) {
            synchronized (TabConfigRepository.class) {
                if (instance == null) {
                    instance = new TabConfigRepository();
                }
            }
        }
        return instance;
    }

    private Flowable<BaseResult<FeedTabConfig.FeedTabResponse>> fetchRemote() {
        return new TabConfigApi().getTabConfig().toFlowable();
    }

    @MainThread
    private Flowable<List<FeedTabConfig>> loadConfigs() {
        if (configs == null) {
            Logger.log(TAG, "memory cache is empty");
            Flowable<List<FeedTabConfig>> localCache = loadLocalCache();
            Flowable<List<FeedTabConfig>> defaultConfig = defaultConfig();
            // Timeout plus retry(2) allow up to three remote attempts, each cut off after five
            // seconds without a result; a remaining error falls to the local cache, and if that
            // errors too, to the preset tabs.
            return fetchRemoteConfigs().timeout(5, TimeUnit.SECONDS).retry(2)
                    .onErrorResumeNext(localCache).onErrorResumeNext(defaultConfig).observeOn(AndroidSchedulers.mainThread())
                    // 更新完本地变量再通知到 observer，保证 observer 可以读到最新的数据
                    .doOnNext(tabConfigs -> configs = tabConfigs);
        } else {
            // With a list already in memory, remote failures and a result equal to configs both
            // become an empty stream, so observers hear only about a changed list.
            return Flowable.fromPublisher(fetchRemoteConfigs())
                    // 远程发现配置跟本地不同时再刷新
                    .map(t -> {
                        if (configs == null || !configs.equals(t)) {
                            return t;
                        } else {
                            throw new IllegalArgumentException("same config");
                        }
                    })
                    .onErrorResumeNext(Flowable.empty()).observeOn(AndroidSchedulers.mainThread())
                    // 更新完本地变量再通知到 observer，保证 observer 可以读到最新的数据
                    .doOnNext(tabConfigs -> configs = tabConfigs);
        }
    }

    private Flowable<List<FeedTabConfig>> fetchRemoteConfigs() {
        return fetchRemote().flatMap(result -> {
            // A code other than 200, or a missing or empty item list, errors the whole fetch;
            // items failing checkIllegal are instead dropped one by one.
            if (result.code != 200) {
                Logger.log(TAG, "remote config error, desc:" + result.desc);
                throw new IllegalResponseException(result);
            } else if (result.data == null || result.data.items == null || result.data.items.isEmpty()) {
                throw new IllegalResponseException(result, "config item data is NULL or empty");
            } else {
                return Flowable.fromIterable(result.data.items);
            }
        }).filter(FeedTabConfig::checkIllegal) // ignore illegal config item
                .<List<FeedTabConfig>>collect(() -> new ArrayList<FeedTabConfig>(), List::add)
                .map(e -> {
                    // Persists the filtered list so that a later first load can fall back to it
                    // through loadLocalCache.
                    LocalStore.putString(CACHE_KEY, JsonUtils.toJson(e));
                    Logger.log(TAG, "refresh config at " + System.currentTimeMillis());
                    return e;
                })
                .toFlowable();
    }

    /**
     * Resetting to 0 lets the next refresh pass the interval check, because the current time is
     * far more than ten minutes past 0.
     */
    public void invalidate() {
        // invalidate last refresh time
        lastRefreshTime = 0;
    }

    @MainThread
    public LiveData2<List<FeedTabConfig>> getConfigLiveData() {
        return configLiveData;
    }

    public void refresh(CompositeDisposable d) {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime <= CACHE_INTERVAL) {
            return;
        }

        // Stamped before the load starts, so even a failed or silent load blocks refreshes for ten
        // minutes; after a refresh at T, a call at T+9 min returns early and one at T+11 min loads
        // again.
        lastRefreshTime = now;

        d.add(loadConfigs().subscribe(configLiveData::setValue
                , throwable -> Logger.log(TAG, throwable.getMessage())));
    }
}
