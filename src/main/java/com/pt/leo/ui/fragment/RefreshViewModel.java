/*
 * Holds one Boolean refresh flag as observable live data that observers can read and set.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.xiaomi.exlivedata.MutableLiveData;

public class RefreshViewModel extends ViewModel {

    private MutableLiveData<Boolean> mRefresh = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRefreshState() {
        return mRefresh;
    }
}
