package app.feed;

import androidx.lifecycle.ViewModel;

import app.livedata.m0;

public class LiveDataViewModel<T> extends ViewModel {

  public m0<T> liveData = new m0<>();

  public m0<T> getLiveData() {
    return liveData;
  }

  public void setData(T data) {
    liveData.setValue(data);
  }
}
