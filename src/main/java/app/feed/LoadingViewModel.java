/*
 * ViewModel holding one Boolean loading state in a MutableLiveData2 for anyone who obtains this
 * view model and observes it.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.livedata.MutableLiveData2;

public class LoadingViewModel extends ViewModel {

    public MutableLiveData2<Boolean> loadingState = new MutableLiveData2<>();

    public MutableLiveData2<Boolean> getLoadingState() {
        return this.loadingState;
    }
}
