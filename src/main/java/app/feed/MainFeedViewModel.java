/*
 * Shared UI state for the main feed screen, exposed as observable values. It holds the current
 * list fragment, the page index (0 at start), a loading flag (false at start), a scroll position
 * with no initial value, and a refresh event. Setters write straight into the matching LiveData,
 * so observers of the getters see every change.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.livedata.EventLiveData;
import app.livedata.MutableLiveData2;

public class MainFeedViewModel extends ViewModel {

    public MutableLiveData2<MainFeedListFragment> currentFragment;
    public MutableLiveData2<Integer> pageIndex;
    public MutableLiveData2<Boolean> loading;

    public EventLiveData<Void> refreshEvent = new EventLiveData<>();
    /**
     * Unlike the others, this starts with no value until something sets it.
     */
    public MutableLiveData2<Integer> scrollPosition = new MutableLiveData2<>();

    public MainFeedViewModel() {
        currentFragment = new MutableLiveData2<>();
        pageIndex = new MutableLiveData2<>(0);
        loading = new MutableLiveData2<>(false);
    }

    public MutableLiveData2<Integer> getPageIndex() {
        return pageIndex;
    }

    public MutableLiveData2<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData2<MainFeedListFragment> getCurrentFragment() {
        return currentFragment;
    }

    public void setPageIndex(int index) {
        pageIndex.setValue(index);
    }

    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    public void setCurrentFragment(MainFeedListFragment fragment) {
        this.currentFragment.setValue(fragment);
    }

}
