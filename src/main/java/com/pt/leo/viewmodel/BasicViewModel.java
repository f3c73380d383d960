/*
 * Base for screen view models: it keeps the entry type given at construction and a visibility flag
 * that starts false and is changed with postValue. Subclasses that page a list override getLoader.
 */
package com.pt.leo.viewmodel;

import androidx.lifecycle.ViewModel;

import com.pt.leo.ui.loader.ItemModelLoader;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

public abstract class BasicViewModel extends ViewModel {
    protected MutableLiveData<Boolean> mFragmentVisible = new MutableLiveData<>(false);
    protected int mEntranceType;

    public BasicViewModel(int entranceType) {
        mEntranceType = entranceType;
    }

    public LiveData<Boolean> getFragmentVisibleState() {
        return mFragmentVisible;
    }

    public void setFragmentVisibleState(boolean visible) {
        mFragmentVisible.postValue(visible);
    }

    public int getEntranceType() {
        return mEntranceType;
    }

    /**
     * The default has no loader, so callers must allow for null.
     */
    public ItemModelLoader getLoader() {
        return null;
    }
}
