/*
 * Holds one follow-state flag as LiveData; setFollowStateChanged posts the new value so observers
 * of getFollowStateChanged receive it.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import com.xiaomi.exlivedata.MutableLiveData;

public class FollowFeedListViewModel extends ViewModel {

    MutableLiveData<Boolean> mFollowStateChanged = new MutableLiveData<>();

    public MutableLiveData<Boolean> getFollowStateChanged() {
        return mFollowStateChanged;
    }

    public void setFollowStateChanged(boolean follow) {
        mFollowStateChanged.postValue(follow);
    }



}
