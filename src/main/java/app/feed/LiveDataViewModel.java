/*
 * View model holding one observable value of type T; setData replaces it through setValue.
 */
package app.feed;

import androidx.lifecycle.ViewModel;

import app.livedata.MutableLiveData2;

public class LiveDataViewModel<T> extends ViewModel {

  public MutableLiveData2<T> liveData = new MutableLiveData2<>();

  public MutableLiveData2<T> getLiveData() {
    return liveData;
  }

  public void setData(T data) {
    liveData.setValue(data);
  }
}
