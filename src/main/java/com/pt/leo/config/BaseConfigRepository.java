/*
 * Loads a typed config from a memory cache, a JSON string in preferences, or a subclass-supplied
 * default, and delivers it through LiveData. It also fetches a remote copy and saves that copy to
 * preferences. refreshConfig subscribes to one Flowable. A cold start reads disk, falls back to
 * the default, and always appends a remote fetch. A warm start emits the memory copy and fetches
 * only once the refresh interval has passed. Remote results are saved with a timestamp, but they
 * are emitted only when useNewConfigImmediately accepts them.
 */
package com.pt.leo.config;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.util.JsonHelper;
import app.util.Logger;
import com.pt.leo.util.PrefUtils;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseConfigRepository<T> {

    private static final String TAG = "BaseConfigRepository";

    private final String mLocalCacheKey;
    private final String mLocalLastFetchTimeKey;
    private final long mRefreshTimeGap;

    //内存缓存
    private T mMemoryCache;
    /**
     * Updated with postValue, so values reach observers on the main thread, possibly after a
     * delay.
     */
    private final MutableLiveData<T> mConfig = new MutableLiveData<>();

    /**
     * @param localCacheKey       本地缓存的key
     * @param localFetchTimeKey   上次拉取远端数据的时间
     * @param refreshTimeInterval 远端数据刷新间隔，单位毫秒
     */
    protected BaseConfigRepository(String localCacheKey, String localFetchTimeKey, long refreshTimeInterval) {
        this.mLocalCacheKey = localCacheKey;
        this.mLocalLastFetchTimeKey = localFetchTimeKey;
        this.mRefreshTimeGap = refreshTimeInterval;
    }

    /**
     * @return 内存中的缓存
     */
    @MainThread
    public LiveData<T> getConfig() {
        return mConfig;
    }

    /**
     * 刷新配置
     */
    public void refreshConfig(CompositeDisposable compositeDisposable) {
        // Errors are only logged, so observers keep the last value they saw.
        Disposable disposable = getTabConfigInner()
                .subscribe(
                        mConfig::postValue
                        , throwable -> Logger.d(TAG, throwable.getMessage())
                );
        compositeDisposable.add(disposable);
    }

    // 内部调用，全都执行在UI线程
    @MainThread
    private Flowable<T> getTabConfigInner() {
        Flowable<T> result;
        if (mMemoryCache == null) {
            Logger.d(TAG, "memory cache is empty");
            // Any disk failure, including the illegal-config exception thrown below, becomes an
            // empty result, so the default config is used instead.
            final Flowable<T> diskCache = getDiskCache().onErrorResumeNext(Flowable.empty()); // 此处捕捉错误，使用默认配置
            final Flowable<T> defaultConfig = getDefaultConfig();
            final Flowable<T> data = diskCache.switchIfEmpty(defaultConfig);
            // observeOn keeps the mMemoryCache write on the main thread. The remote fetch here
            // runs on every cold load, without consulting shouldFetch.
            result = data.observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(data1 -> mMemoryCache = data1)
                    .concatWith(refreshLocalCache());
        } else {
            // 先保存当前缓存，清理后仍先发送它
            final T memoryCache = mMemoryCache;
            Flowable<T> refresh = Flowable.empty();
            if (shouldFetch()) {
                Logger.d(TAG, "memory cache is expired, refresh cache");
                // Clearing memory makes the next call take the disk path, which then reads the
                // JSON that this refresh saved.
                cleanMemoryCache();
                refresh = refreshLocalCache();
            }
            Logger.d(TAG, "use memory cache");
            result = Flowable.just(memoryCache).concatWith(refresh);
        }
        return result;
    }

    protected abstract Flowable<T> getDefaultConfig();

    protected abstract Flowable<T> getRemote();

    private boolean shouldFetch() {
        long lastTime = PrefUtils.getLong(mLocalLastFetchTimeKey, 0);
        long now = System.currentTimeMillis();
        // Strict comparison: with a gap of 3600000 and a saved time of 0, any current time
        // fetches. A difference exactly equal to the gap does not fetch.
        return now - lastTime > mRefreshTimeGap;
    }

    @MainThread
    private void cleanMemoryCache() {
        mMemoryCache = null;
    }

    /**
     * @return 是否立即使用新的数据
     */
    protected boolean useNewConfigImmediately(T newConfig) {
        // With the default false, remote data is saved and timestamped but not emitted; it reaches
        // observers only on a later cold load.
        return false;
    }

    private Flowable<T> refreshLocalCache() {
        return getRemote()
                .map(data -> {
                            if (data != null) {
                                // The timestamp is written before the JSON, and both are written
                                // only for non-null data.
                                PrefUtils.putLong(mLocalLastFetchTimeKey, System.currentTimeMillis());
                                final String json = convertToJsonText(data);
                                PrefUtils.putString(mLocalCacheKey, json);
                            }
                            Logger.d(TAG, "refresh config at " + System.currentTimeMillis());
                            return data;
                        }
                ).filter(this::useNewConfigImmediately);
    }

    private Flowable<T> getDiskCache() {
        final Flowable<T> configFileFlowable = Flowable.create(emitter -> {
            if (emitter.isCancelled()) {
                return;
            }
            Logger.d(TAG, "get config from local cache, thread:" + Thread.currentThread().getName());
            final String json = PrefUtils.getString(mLocalCacheKey, "");
            // A missing key reads as the empty default and completes with no item, which triggers
            // switchIfEmpty to use the default.
            if (TextUtils.isEmpty(json)) {
                emitter.onComplete();
            } else {
                final T data = convertFromJsonText(json);
                if (checkIllegal(data)) {
                    emitter.onNext(data);
                    emitter.onComplete();
                } else {
                    Logger.d(TAG, "local config is illegal");
                    // Thrown inside Flowable.create, this reaches subscribers as onError and is
                    // absorbed by onErrorResumeNext in getTabConfigInner.
                    throw new IllegalArgumentException("local config is not valid," + json);
                }
            }
        }, BackpressureStrategy.LATEST);
        // Preference reads and JSON parsing run on the io scheduler.
        return configFileFlowable.subscribeOn(Schedulers.io());
    }

    protected T convertFromJsonText(String json) throws Exception {
        return JsonHelper.readValue(json, new TypeReference<T>() {
            @Override
            public Type getType() {
                // Resolves T from the runtime class's generic superclass. The concrete class must
                // directly extend BaseConfigRepository with a concrete type argument, otherwise
                // the cast or the type lookup fails.
                return ((ParameterizedType) BaseConfigRepository.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
        });
    }

    protected String convertToJsonText(T data) throws Exception {
        return JsonHelper.writeValueAsString(data);
    }

    /**
     * 校验数据合法性
     */
    protected boolean checkIllegal(T data) {
        // Accepts everything by default, so no stored config is rejected unless a subclass
        // overrides this.
        return true;
    }

}
