/*
 * Activity-scoped state shared by the main screen's fragments: the visible top-tab fragment, the
 * bottom tab index, whether a dialog is showing, and event channels for refresh, finish and
 * permission requests.
 */
package com.pt.leo.ui.fragment;

import androidx.lifecycle.ViewModel;

import app.feed.MainFeedListFragment;

import com.xiaomi.exlivedata.EventLiveData;
import com.xiaomi.exlivedata.MutableLiveData;

public class MainActivityViewModel extends ViewModel {

    /**
     * Holds a fragment reference rather than an index.
     */
    MutableLiveData<MainFeedListFragment> mTopTabPositionLiveData = new MutableLiveData<>();

    /**
     * Starts at 0, so readers see a value before any tab is chosen.
     */
    MutableLiveData<Integer> mBottomTabPositionLiveData = new MutableLiveData<>(0);

    /**
     * Starts false. MainFeedListFragment reads it in supportAutoPlay and observes it to resume
     * autoplay when a dialog closes.
     */
    MutableLiveData<Boolean> mShowingDialog = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getShowingDialogLiveData() {
        return mShowingDialog;
    }

    public void setShowingDialog(boolean show) {
        mShowingDialog.setValue(show);
    }

    public EventLiveData<Void> mRefreshFeedList = new EventLiveData<>();

    public EventLiveData<Void> mFinish = new EventLiveData<>();

    public EventLiveData<Void> mRequestPermission = new EventLiveData<>();

    public MutableLiveData<Integer> mFeedPosition = new MutableLiveData<>();

    public MutableLiveData<MainFeedListFragment> getTopTabPositionLiveData() {
        return mTopTabPositionLiveData;
    }

    public void setTopTabPositionLiveData(MainFeedListFragment fragment) {
        mTopTabPositionLiveData.setValue(fragment);
    }

    public MutableLiveData<Integer> getBottomTabPositionLiveData() {
        return mBottomTabPositionLiveData;
    }

    public void setBottomTabPositionLiveData(int position) {
        mBottomTabPositionLiveData.setValue(position);
    }


}
