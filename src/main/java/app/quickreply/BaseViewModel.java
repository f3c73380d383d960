package app.quickreply;

import androidx.lifecycle.ViewModel;

import app.feed.loader.DataSource;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen's view model that knows how the user came to the screen (entrance, the page source of
 * the statistics) and which page it is; and whether the page is in the scene (shown).
 */
public abstract class BaseViewModel extends ViewModel {
    protected final int entranceType;
    protected int pageType;
    public final MutableLiveData2<Boolean> viewInScene = new MutableLiveData2<>(Boolean.TRUE);
    public boolean showRank;

    public BaseViewModel(int entranceType, int pageType) {
        this.entranceType = entranceType;
        this.pageType = pageType;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /** where the user came from: the entrance */
    public int getPageSource() {
        return entranceType;
    }

    /** the page's parameters of every statistics event */
    public Map<String, String> getStatParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_type", String.valueOf(pageType));
        params.put("page_source", String.valueOf(entranceType));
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

    /** the page became active (shown) or inactive */
    public void setActive(boolean active) {
        viewInScene.update(active);
    }

    /** the list source of a page with a list; pages with a list override it */
    public DataSource<?> createDataSource() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " shows no list");
    }

    public boolean isShowRank() {
        return showRank;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }
}
