package com.pt.leo.ui.loader;

import com.xiaomi.exlivedata.LiveData;

import java.util.List;

import me.leo.recyclerviewadaper.PagingCallbacks;

public interface Loader<T> extends PagingCallbacks {
    String TAG = "Loader";

    LiveData<List<T>> getDataLiveData();

    void start(boolean isRefresh);

    void stop();

    int getErrorCode();

    String getErrorDescription();
}
