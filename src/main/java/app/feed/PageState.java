/*
 * Page-level state built on BaseViewModel from a scene code and a page number. The tab id comes
 * from the inherited pageType. Visibility is forwarded to setViewInScene. A separate observable
 * page number is kept here.
 */
package app.feed;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.quickreply.BaseViewModel;

public class PageState extends BaseViewModel {

    /**
     * The constructor's pageNumber argument goes to super, not here, so this has no value until
     * setPageNumber is called.
     */
    public MutableLiveData2<Integer> pageNumber = new MutableLiveData2<>();

    public PageState(int sceneCode, int pageNumber) {
        super(sceneCode, pageNumber);
    }

    /** the page's tab (its tag id) */
    public int getTabId() {
        return pageType;
    }

    public void setVisibleToUser(boolean visible) {
        setViewInScene(visible);
    }

    public LiveData2<Integer> getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber.setValue(pageNumber);
    }
}
