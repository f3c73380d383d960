/*
 * Holds the currently selected tab value of type T; select sets it and observers of the live data
 * receive each new selection.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.xiaomi.exlivedata.MutableLiveData;

public class TabViewModel<T> extends ViewModel {

    private MutableLiveData<T> mTabSelectLiveData = new MutableLiveData<>();

    public void select(T data) {
        mTabSelectLiveData.setValue(data);
    }

    public MutableLiveData<T> getTabSelectLiveData() {
        return mTabSelectLiveData;
    }

}
