/*
 * Loads a typed config and publishes it through a LiveData. On first load it reads the JSON cached
 * in LocalStore on an io thread, falls back to fetchRemote when that read fails or finds nothing,
 * keeps the result in memoryCache, and then refreshes from fetchFromNetwork. Each refresh writes
 * the fetch time under lastFetchKey and the serialized config under cacheKey. A refreshed value
 * reaches observers only when useNewConfigImmediately accepts it.
 */
package app.config;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.util.JsonUtils;
import app.util.LocalStore;
import app.util.Logger;

import com.fasterxml.jackson.core.type.TypeReference;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseConfigRepository<T> {
    public static final String TAG = "BaseConfigRepository";

    public final MutableLiveData2<T> liveData = new MutableLiveData2<>();
    /**
     * Holds the value emitted by the first load; values emitted by later refreshes do not update
     * it.
     */
    public T memoryCache;

    /**
     * 配置的KEY
     */
    public final String cacheKey;

    /**
     * 上次刷新时间的KEY
     */
    public final String lastFetchKey;

    /**
     * 本地缓存，过期则重新拉取
     */
    public final long expireMillis;

    public BaseConfigRepository(String cacheKey, String lastFetchKey, long expireMillis) {
        this.cacheKey = cacheKey;
        this.lastFetchKey = lastFetchKey;
        this.expireMillis = expireMillis;
    }

    /**
     * Each config emitted by loadConfig is set on liveData; errors are only logged, so observers
     * get no value on failure.
     */
    public void subscribe(CompositeDisposable disposable) {
        disposable.add(loadConfig()
                .subscribe(liveData::setValue, error -> Logger.log(TAG, error.getMessage())));
    }

    /**
     * Source for refreshes; its results are written to LocalStore by refreshLocalCache.
     */
    public abstract Flowable<T> fetchFromNetwork();

    /**
     * The type comes from the concrete subclass's generic superclass, so a subclass must directly
     * extend this class with a concrete argument, e.g. extends BaseConfigRepository<Foo>;
     * otherwise the cast to ParameterizedType fails.
     */
    public T parseCache(String cached) throws Exception {
        return JsonUtils.fromJson(cached, new TypeReference<T>() {
            @Override
            public Type getType() {
                return ((ParameterizedType) BaseConfigRepository.this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
        });
    }

    public String serialize(T data) throws Exception {
        return JsonUtils.toJson(data);
    }

    /**
     * With the default false, refreshed configs are persisted but filtered out, so they take
     * effect only on a later disk load.
     */
    public boolean useNewConfigImmediately(T data) {
        return false;
    }

    /**
     * Checked only for configs read from disk; a rejected one makes the disk load fail and leads
     * to the remote fallback.
     */
    public boolean isValid(T data) {
        return true;
    }

    @MainThread
    public LiveData2<T> getLiveData() {
        return liveData;
    }

    @MainThread
    private Flowable<T> loadConfig() {
        if (memoryCache == null) {
            Logger.log(TAG, "memory cache is empty");
            // A disk error, whether from an empty store, a parse failure or a failed isValid, is
            // turned into an empty stream so that switchIfEmpty calls fetchRemote.
            return loadFromDisk()
                    .onErrorResumeNext(Flowable.empty())
                    .switchIfEmpty(fetchRemote())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(data -> memoryCache = data)
                    .concatWith(refreshLocalCache());
        }

        Flowable<T> refreshEmitter = Flowable.empty();
        if (isMemoryCacheExpired()) {
            Logger.log(TAG, "memory cache is expired, refresh cache");
            clearMemoryCache();
            refreshEmitter = refreshLocalCache();
        }

        Logger.log(TAG, "use memory cache");
        return Flowable.just(memoryCache).concatWith(refreshEmitter);
    }

    public Flowable<T> loadFromDisk() {
        return Flowable.<T>create(emitter -> {
            // Exceptions thrown below reach subscribers as onError through the emitter.
            if (emitter.isCancelled()) {
                return;
            }
            Logger.log(TAG, "get config from local cache, thread:" + Thread.currentThread().getName());
            String cached = LocalStore.getString(cacheKey, "");
            if (TextUtils.isEmpty(cached)) {
                Logger.log(TAG, "local cache is empty");
                throw new IllegalArgumentException("local config is empty");
            }
            T parsed = parseCache(cached);
            if (!isValid(parsed)) {
                Logger.log(TAG, "local config is illegal");
                throw new IllegalArgumentException("local config is not valid," + cached);
            }

            emitter.onNext(parsed);
            emitter.onComplete();
            Logger.log(TAG, "local cache:" + parsed);
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io());

    }

    private Flowable<T> refreshLocalCache() {
        Logger.log(TAG, "refresh local cache");
        return fetchFromNetwork()
                .map(conf -> {

                    //更新拉取时间和缓存
                    if (conf != null) {
                        LocalStore.putLong(lastFetchKey, System.currentTimeMillis());
                        String parsed = serialize(conf);
                        LocalStore.putString(cacheKey, parsed);
                    }

                    //用于统计刷新时间
                    Logger.log(TAG, "refresh config at " + System.currentTimeMillis());
                    return conf;
                })
                .filter(this::useNewConfigImmediately);
    }

    /**
     * Fallback used only when the disk load yields nothing.
     */
    public abstract Flowable<T> fetchRemote();

    private boolean isMemoryCacheExpired() {
        long lastFetchTime = LocalStore.getLong(lastFetchKey, 0L);
        // A missing time reads as 0, which makes the cache count as expired. Example: expireMillis
        // 60000, last fetch 100000, now 170000 gives 70000 > 60000, so expired; a gap of exactly
        // 60000 is not.
        return System.currentTimeMillis() - lastFetchTime > expireMillis;
    }

    @MainThread
    private void clearMemoryCache() {
        memoryCache = null;
    }
}
