/*
 * BaseViewModel that also holds a Boolean loading flag; setLoading passes the value through
 * MutableLiveData2.update to anyone observing getLoadingLive.
 */
package app.feed;

import app.livedata.MutableLiveData2;
import app.quickreply.BaseViewModel;

public class FollowTabViewModel extends BaseViewModel {
    public MutableLiveData2<Boolean> loadingLive = new MutableLiveData2<>();

    public FollowTabViewModel(int pageSize, int offlineCount) {
        super(pageSize, offlineCount);
    }

    public MutableLiveData2<Boolean> getLoadingLive() {
        return loadingLive;
    }

    public void setLoading(boolean loading) {
        loadingLive.update(loading);
    }
}
