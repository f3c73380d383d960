package com.pt.leo.ui.loader;

import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.Transformations;

import java.util.List;

import me.leo.recyclerviewadaper.PagingCallbacks;

public interface Loader<T> extends PagingCallbacks {
    String TAG = "Loader";

    LiveData<List<T>> getDataLiveData();

    void start(boolean isRefresh);

    void stop();

    int getErrorCode();

    String getErrorDescription();

    /** whether the loaded list is empty */
    default boolean isEmpty() {
        List<T> data = getDataLiveData().getValue();
        return data == null || data.isEmpty();
    }

    /** the state of the last load, each time its data comes: failed, all loaded, or more to come */
    default LiveData<LoaderState> getLoaderState() {
        return Transformations.map(getDataLiveData(), data -> getErrorCode() != 200
                ? LoaderState.createFailedState(getErrorDescription())
                : hasLoadedAllItems() ? LoaderState.createCompleteState() : LoaderState.createSuccessState());
    }
}
