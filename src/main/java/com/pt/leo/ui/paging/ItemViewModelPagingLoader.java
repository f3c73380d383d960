/*
 * Pages a list of BaseItemViewModel through Observables supplied by a subclass, and exposes the
 * accumulated list and the loader state as LiveData. A refresh, or a load-more while nothing is
 * loaded, starts a first load from cursor "0". Later loads pass on the stored cursor. Requests run
 * on the io scheduler and results arrive on the main thread. There onLoadListComplete stores the
 * next cursor, marks the end when that cursor is empty, and replaces or appends to a copy-on-write
 * list. Each state that is posted also sets or clears the loading flag.
 */
package com.pt.leo.ui.paging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.ui.data.BaseItemViewModel;
import com.pt.leo.ui.loader.LoaderState;
import app.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ItemViewModelPagingLoader implements PagingLoader {

    private MutableLiveData<List<BaseItemViewModel>> mPagedListLiveData = new MutableLiveData<>();
    private MutableLiveData<LoaderState> mLoaderStateLiveData = new MutableLiveData<>();

    /**
     * Holds every loaded item in order. Observers receive an unmodifiable view of this same list,
     * not a copy.
     */
    private CopyOnWriteArrayList<BaseItemViewModel> mDataList = new CopyOnWriteArrayList<>();
    private AtomicBoolean mLoading = new AtomicBoolean(false);
    private AtomicBoolean mNoMoreData = new AtomicBoolean(false);
    /**
     * Cursor for the next page: "0" before a first load, then each result's after value. Null or
     * empty means no pages remain.
     */
    private String mAfter;

    /**
     * Both locks are static, so every loader instance shares them and their updates are serialized
     * across instances.
     */
    private static final Object sStateLock = new Object();
    private static final Object sDataLock = new Object();

    @Override
    public LiveData<LoaderState> getLoaderState() {
        createLoaderStateLivedata();
        return mLoaderStateLiveData;
    }

    private void createLoaderStateLivedata() {
        if (mLoaderStateLiveData == null) {
            mLoaderStateLiveData = new MutableLiveData<>();
        }
    }

    private void updateLoaderState(LoaderState loaderState) {
        createLoaderStateLivedata();
        synchronized (sStateLock) {
            LoaderState.Status status = loaderState.getStatus();
            // Refreshing and loading-more count as loading, and any other status clears the flag,
            // so isLoading follows the last state passed here.
            if (status == LoaderState.Status.REFRESHING ||
                    status == LoaderState.Status.LOADING_MORE)
                mLoading.set(true);
            else {
                mLoading.set(false);
            }
            // postValue delivers on the main thread later, and if several states are posted before
            // then only the last is seen. mLoading, by contrast, changes at once.
            mLoaderStateLiveData.postValue(loaderState);
        }
    }

    @Override
    public boolean isLoading() {
        return mLoading.get();
    }

    private void setHasLoadedAllItems(boolean noMoreData) {
        mNoMoreData.set(noMoreData);
    }

    @Override
    public boolean hasLoadedAllItems() {
        return mNoMoreData.get();
    }

    @Override
    public LiveData<List<BaseItemViewModel>> getDataList() {
        return mPagedListLiveData;
    }

    @Override
    public void refresh(boolean isSwipeRefresh) {
        Logger.d(TAG, "refresh: " + isSwipeRefresh);
        loadInitial(isSwipeRefresh);
    }

    private void loadInitial(boolean isSwipeRefresh) {
        Logger.d(TAG, "loadInitial");
        // Every first load restarts from cursor "0", whatever page was reached before.
        mAfter = "0";
        updateLoaderState(LoaderState.createRefreshingState());
        onListLoadInitial(isSwipeRefresh, mAfter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Logger.d(TAG, "loadInitial end");
                    String after = null;
                    List<BaseItemViewModel> list = Collections.emptyList();
                    // A null result counts as an empty page with a null cursor. The list is then
                    // cleared and all items are marked loaded.
                    if (result != null) {
                        after = result.after;
                        list = result.dataList;
                    }
                    onLoadListComplete(list, after, false);
                    updateLoaderState(LoaderState.createRefreshFinishedState("", null));
                }, throwable -> {
                    Logger.e(throwable, "loadInitial");
                    // On error the list, cursor and end flag stay as they were; only the state
                    // reports the failure.
                    updateLoaderState(LoaderState.createRefreshFinishedState("loadInitial", throwable));
                });
    }

    @Override
    public void onLoadMore() {
        Logger.d(TAG, "onLoadMore");
        // With nothing loaded there is no cursor to continue from, so load-more falls back to a
        // non-swipe first load.
        if (mDataList.isEmpty()) {
            loadInitial(false);
        } else {
            updateLoaderState(LoaderState.createLoadingMoreState());
            Observable<LoaderResult> newOb = onListLoadMore(mAfter);
            if (newOb != null) {
                newOb.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            Logger.d(TAG, "onLoadMore end");
                            String after = null;
                            List<BaseItemViewModel> list = Collections.emptyList();
                            if (result != null) {
                                after = result.after;
                                list = result.dataList;
                            }
                            onLoadListComplete(list, after, true);
                            updateLoaderState(LoaderState.createLoadingMoreFinishedState("", null));
                        }, throwable -> {
                            Logger.e(throwable, "loadMore");
                            updateLoaderState(LoaderState.createLoadingMoreFinishedState("loadMore", throwable));
                        });
            } else {
                // A null Observable from the subclass ends paging without any request.
                setHasLoadedAllItems(true);
                updateLoaderState(LoaderState.createLoadingMoreFinishedState("", null));
            }
        }
    }

    private void onLoadListComplete(List<BaseItemViewModel> list, String after, boolean append) {
        Logger.d(TAG, "onLoadListComplete: " + list.size() + " , after: " + after + " , append: " + append);
        mAfter = after;
        // For example, after "20" keeps paging open, while a null or "" after makes
        // hasLoadedAllItems return true.
        setHasLoadedAllItems(TextUtils.isEmpty(after));
        // An addIndex of -1 means the end when appending or the start after clearing, and a
        // removal index of -1 skips removal.
        updateDataList(list, -1, append, -1, 0);
    }

    protected void updateDataList(@NonNull List<BaseItemViewModel> list, int addIndex, boolean append, int byRemoveIndex, int removeCount) {
        synchronized (sDataLock) {
            if (byRemoveIndex >= 0) {
                // Each removal shifts later items down, so all removals hit the same index. With
                // index 2 and count 3, items 2, 3 and 4 go. The loop stops early if the list
                // empties, and byRemoveIndex must stay below the list's size.
                while (removeCount > 0 && !mDataList.isEmpty()) {
                    mDataList.remove(byRemoveIndex);
                    removeCount--;
                }
            }

            if (append) {
                if (addIndex < 0) {
                    addIndex = mDataList.size();
                }
                mDataList.addAll(addIndex, list);
            } else {
                // Without append the list is cleared after any removal, so only the new items
                // remain and addIndex must be 0 or negative.
                mDataList.clear();
                if (addIndex < 0) {
                    addIndex = 0;
                }
                mDataList.addAll(addIndex, list);
            }
        }
        // Posted outside the lock; observers read the live list through the wrapper.
        mPagedListLiveData.postValue(Collections.unmodifiableList(mDataList));
    }


    @Override
    public void destroy() {

    }

    /**
     * Must emit the first page; the result's after becomes the cursor for the next load.
     */
    protected abstract Observable<LoaderResult> onListLoadInitial(boolean isSwipeRefresh, String after);

    /**
     * Returning null instead of an Observable marks all items as loaded.
     */
    protected abstract Observable<LoaderResult> onListLoadMore(String after);

    /**
     * An inner class, so each instance needs an enclosing loader, as inside a subclass's own
     * methods.
     */
    public class LoaderResult {
        public String after;
        public List<BaseItemViewModel> dataList;

        public LoaderResult(@NonNull List<BaseItemViewModel> dataList, @Nullable String after) {
            this.dataList = dataList;
            this.after = after;
        }
    }
}
