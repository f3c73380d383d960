package app.quickreply;

import androidx.lifecycle.ViewModel;

/** A screen's view model that knows how the user came to the screen (entrance) and which page it is. */
public abstract class BaseViewModel extends ViewModel {
    protected final int entranceType;
    protected final int pageType;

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
}
