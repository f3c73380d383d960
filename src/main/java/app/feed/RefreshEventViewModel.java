/*
 * Holds one event stream that screens can share to request a refresh.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.livedata.EventLiveData;

public class RefreshEventViewModel extends ViewModel {

    public EventLiveData<Void> refreshTrigger = new EventLiveData<>();

}
