/*
 * Defines a loader that publishes paged items and loading state as LiveData and answers a
 * paginator's load-more callbacks.
 */
package com.pt.leo.ui.paging;

import androidx.lifecycle.LiveData;

import com.pt.leo.ui.data.BaseItemViewModel;
import com.pt.leo.ui.loader.LoaderState;

import java.util.List;

import me.leo.paginate.Paginate;

public interface PagingLoader extends Paginate.Callbacks {
    String TAG = "PagingLoader";

    LiveData<LoaderState> getLoaderState();

    LiveData<List<BaseItemViewModel>> getDataList();

    void refresh(boolean isSwipeRefresh);

    void destroy();
}
