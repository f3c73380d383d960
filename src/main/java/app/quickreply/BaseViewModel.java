package app.quickreply;

import androidx.lifecycle.ViewModel;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import java.util.HashMap;
import java.util.Map;

/**
 * view model of a page (a feed list, a comment list, an editor): its page type and source code
 * for the statistics, and whether the page is in the scene (shown)
 */
public class BaseViewModel extends ViewModel {

    public final int pageType;
    public final int pageSource;
    public final MutableLiveData2<Boolean> viewInScene = new MutableLiveData2<>(Boolean.TRUE);
    public boolean showRank;

    public BaseViewModel() {
        this(-1, -1);
    }

    public BaseViewModel(int pageType, int pageSource) {
        this.pageType = pageType;
        this.pageSource = pageSource;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageSource() {
        return pageSource;
    }

    /** the page's parameters of every statistics event */
    public Map<String, String> getStatParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_type", String.valueOf(pageType));
        params.put("page_source", String.valueOf(pageSource));
        return params;
    }

    public MutableLiveData2<Boolean> getViewInScene() {
        return viewInScene;
    }

    public LiveData2<Boolean> getVisibleState() {
        return viewInScene;
    }

    public void setViewInScene(boolean inScene) {
        viewInScene.update(inScene);
    }

    public boolean isShowRank() {
        return showRank;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }
}
