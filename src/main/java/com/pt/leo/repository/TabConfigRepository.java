/*
 * Serves the feed tab configuration through one LiveData. The first refresh emits the JSON copy
 * stored in preferences, or the built-in default when that copy is missing or fails validation. It
 * keeps the list in memory and then fetches the remote config, which only rewrites the stored copy
 * and fetch time and emits nothing. Later refreshes emit the in-memory list. Once more than
 * REFRESH_TIME_GAP has passed since the last fetch, they also drop that list and fetch again, so
 * the refresh after that one goes back to the stored copy.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.FeedTabConfigRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.IllegalResponseException;
import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.util.JsonHelper;
import app.util.Logger;
import com.pt.leo.util.PrefUtils;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 从远程获取tab 配置数据，然后缓存到本地磁盘，再读的时候从磁盘读取
 * 只保留最近一次的配置，历史配置不保留
 */
@Deprecated
public class TabConfigRepository {
    /**
     * 6 hours, which is 21,600,000 ms.
     */
    public static final long REFRESH_TIME_GAP = TimeUnit.HOURS.toMillis(6);
    private static final String TAG = "TabConfigRepository";
    private static final String LOCAL_CACHE_KEY = "_tab_config_cache_json";
    // 从远程刷新时间
    private static final String LOCAL_LAST_FETCH_TAB_CONFIG_TIME = "_last_fetch_tab_config_time";
    private static volatile TabConfigRepository sInstance = null;
    /**
     * Every list emitted by getTabConfigInner reaches observers through postValue in
     * refreshTabConfig.
     */
    private MutableLiveData<List<FeedTabConfig>> mConfig = new MutableLiveData<>();
    /**
     * Null on cold start and after an expired cache has been cleared; either case sends the next
     * call down the disk path.
     */
    private List<FeedTabConfig> mMemoryCache;

    public TabConfigRepository() {

    }

    public static TabConfigRepository getInstance() {
        if (sInstance == null) {
            synchronized (TabConfigRepository.class) {
                sInstance = new TabConfigRepository();
            }
        }
        return sInstance;
    }

    @MainThread
    public LiveData<List<FeedTabConfig>> getTabConfig() {
        return mConfig;
    }

    public void refreshTabConfig(CompositeDisposable compositeDisposable) {
        // Errors are only logged, so mConfig keeps whatever value it had before.
        compositeDisposable.add(getTabConfigInner().subscribe(mConfig::postValue, (e) -> {
            Logger.d(TAG, e.getMessage());
        }));
    }

    @MainThread
    private Flowable<List<FeedTabConfig>> getTabConfigInner() {
        // cleanMemoryCache() below resets the field, so keep the current value
        List<FeedTabConfig> memoryCache = mMemoryCache;
        // On the cold path a disk read error is turned into empty, and empty switches to the
        // default, so one list is always emitted before the remote refresh. For example, with no
        // stored JSON, getDiskCache completes empty and DEFAULT is emitted. The remote fetch here
        // runs whatever shouldFetch would say.
        if (memoryCache == null) {
            Logger.d(TAG, "memory cache is empty");
            // 项目冷启动
            Flowable<List<FeedTabConfig>> onCreateConfig = getDiskCache();
            Flowable<List<FeedTabConfig>> defaultConfig = getDefaultConfig();
            return onCreateConfig
                    .onErrorResumeNext(Flowable.empty())
                    .switchIfEmpty(defaultConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(r -> mMemoryCache = r)
                    .concatWith(refreshLocalCache());
        } else {
            // With a warm cache, the remote fetch is added only when the last fetch is too old.
            Flowable<List<FeedTabConfig>> refreshProcess = Flowable.empty();
            if (shouldFetch()) {
                Logger.d(TAG, "memory cache is expired, refresh cache");
                // Clearing the field makes the next call read the stored copy that
                // refreshLocalCache is about to write. The fresh remote data is therefore seen one
                // refresh later, not in this emission.
                cleanMemoryCache();
                refreshProcess = refreshLocalCache();
            }
            Logger.d(TAG, "use memory cache");
            // The local snapshot is emitted even though the field may just have been cleared.
            return Flowable.just(memoryCache).concatWith(refreshProcess);
        }
    }


    /**
     * When no fetch time has been stored, the default 0 makes the elapsed time larger than the
     * gap, so the answer is true.
     */
    private boolean shouldFetch() {
        long lastFetchTime = PrefUtils.getLong(LOCAL_LAST_FETCH_TAB_CONFIG_TIME, 0);
        return System.currentTimeMillis() - lastFetchTime > REFRESH_TIME_GAP;
    }

    @MainThread
    private void cleanMemoryCache() {
        mMemoryCache = null;
    }

    /**
     * 刷新本地缓存
     */
    private Flowable<List<FeedTabConfig>> refreshLocalCache() {
        // A non-200 code or a missing or empty item list throws IllegalResponseException. The
        // error ends the flow, leaves the stored copy and fetch time unchanged and reaches the
        // logger in refreshTabConfig.
        return getRemote().flatMap(r -> {
            if (r.code != 200) {
                Logger.d(TAG, "remote config error, desc:" + r.desc);
                throw new IllegalResponseException(r);
            } else if (r.data == null || r.data.items == null || r.data.items.isEmpty()) {
                throw new IllegalResponseException(r, "config item data is NULL or empty");
            } else {
                // Items are streamed one at a time so that the filter can drop each one for which
                // checkIllegal returns false before they are collected back into a list.
                return Flowable.fromIterable(r.data.items);
            }
        }).filter(FeedTabConfig::checkIllegal)
                .collect((Callable<List<FeedTabConfig>>) ArrayList::new,
                        List::add).map(tabConfigs -> {
                    // 刷新时间
                    PrefUtils.putLong(LOCAL_LAST_FETCH_TAB_CONFIG_TIME, System.currentTimeMillis());
                    // 写json
                    PrefUtils.putString(LOCAL_CACHE_KEY, JsonHelper.writeValueAsString(tabConfigs));
                    // The fetch time and the JSON are written even when every item was filtered
                    // out, in which case an empty list is stored.
                    Logger.d(TAG, "refresh config at " + System.currentTimeMillis());
                    // The filter after this map drops the list, so the flow completes without
                    // emitting anything and callers only get the stored-copy side effect.
                    return tabConfigs;
                }).filter(item -> false).toFlowable();
    }

    /**
     * 远程获取tab 配置数据
     */
    private Flowable<BaseResult<FeedTabConfig.FeedTabResponse>> getRemote() {
        return new FeedTabConfigRequest().request().toFlowable();
    }

    /**
     * 获取本地磁盘缓存
     */
    private Flowable<List<FeedTabConfig>> getDiskCache() {
        // Runs on the io scheduler. An empty stored string completes with no item, which triggers
        // the default on the cold path. A list that fails validation throws, Flowable.create turns
        // that into onError, and onErrorResumeNext also swallows it.
        return Flowable.create((FlowableOnSubscribe<List<FeedTabConfig>>) e -> {
            if (e.isCancelled()) {
                return;
            }
            Logger.d(TAG,
                    "get config from local cache, thread:" + Thread.currentThread().getName());
            String jsonCache = PrefUtils.getString(LOCAL_CACHE_KEY, "");
            if (TextUtils.isEmpty(jsonCache)) {
                e.onComplete();
                return;
            }

            List<FeedTabConfig> tabConfigs = JsonHelper.readValue(jsonCache,
                    new TypeReference<List<FeedTabConfig>>() {
                    });

            // A true result from checkConfigIllegal is what lets the stored list through.
            boolean legal = FeedTabConfig.checkConfigIllegal(tabConfigs);
            if (!legal) {
                Logger.d(TAG, "local config is illegal");
                throw new IllegalArgumentException("local config is not valid," + jsonCache);
            }
            e.onNext(tabConfigs);
            e.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
    }

    private Flowable<List<FeedTabConfig>> getDefaultConfig() {
        return Flowable.just(FeedTabConfig.DefaultConfig.DEFAULT);
    }
}
