/*
 * Keeps one data LiveData and one state LiveData per key. Each is created on first request and
 * cached in a map, so later calls for the same key return the same instance. Subclasses supply the
 * data stream and the refresh logic.
 */
package com.pt.leo.repository.newRepository;

import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseKVRepository<K, V> implements IKeyValueRepository<K, V> {

    protected Map<K, LiveData<V>> mDataMap = new HashMap<>();
    private Map<K, MutableLiveData<RepoState>> mRepoStates = new HashMap<>();

    @Override
    public final LiveData<RepoState> getState(K key) {
        MutableLiveData<RepoState> data = mRepoStates.get(key);
        // A key seen for the first time starts at STATE_INIT.
        if (data == null) {
            data = new MutableLiveData<>(RepoState.STATE_INIT);
            mRepoStates.put(key, data);
        }
        return data;
    }

    @Override
    public final LiveData<V> getLiveData(K key) {
        LiveData<V> data = mDataMap.get(key);
        if (data == null) {
            // The subclass builds the stream once per key; later calls reuse the cached one.
            data = onCreateLiveData(key);
            mDataMap.put(key, data);
        }
        return data;
    }

    @Override
    public final void refreshData(CompositeDisposable rxLifeCompositeDisposable, K key) {
        onRefreshData(rxLifeCompositeDisposable, key);
    }

    protected abstract LiveData<V> onCreateLiveData(K key);

    protected abstract void onRefreshData(CompositeDisposable rxLifeCompositeDisposable, K key);
}
