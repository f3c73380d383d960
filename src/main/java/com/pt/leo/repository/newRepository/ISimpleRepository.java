package com.pt.leo.repository.newRepository;

import com.xiaomi.exlivedata.LiveData;

/**
 * Contract for a single-value repository exposing its data and load state.
 */
public interface ISimpleRepository<T> extends IRepository {

    LiveData<RepoState> getState();

    LiveData<T> getLiveData();
}
