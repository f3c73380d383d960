/*
 * Contract for repositories that hold a data stream and a load state per key, refreshed per key
 * with a caller-owned disposable set.
 */
package com.pt.leo.repository.newRepository;

import com.xiaomi.exlivedata.LiveData;

import io.reactivex.disposables.CompositeDisposable;

public interface IKeyValueRepository<K, V> extends IRepository{
    LiveData<RepoState> getState(K key);

    LiveData<V> getLiveData(K key);

    void refreshData(CompositeDisposable rxLifeCompositeDisposable, K key);
}
