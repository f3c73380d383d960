/*
 * Holds one data LiveData, starting empty, and one state LiveData, starting at STATE_INIT. The
 * getters return these same instances, so subclasses publish by setting them.
 */
package com.pt.leo.repository.newRepository;

import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

public abstract class BaseSimpleRepository<T> implements ISimpleRepository<T> {

    protected MutableLiveData<RepoState> mRepoState = new MutableLiveData<>(RepoState.STATE_INIT);
    protected MutableLiveData<T> mData = new MutableLiveData<>();

    @Override
    public final LiveData<RepoState> getState(){
        return mRepoState;
    }

    @Override
    public final LiveData<T> getLiveData() {
        return mData;
    }
}
