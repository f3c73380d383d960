/*
 * Loads a paged list of UIItem in the background and publishes the merged list and a LoaderState
 * through LiveData. loadInit (or refresh, which first cancels pending work) posts a running state
 * and asks the subclass's loadItem for the first page; the result arrives on the main thread and
 * becomes the root item in mUIItem. loadMore then requests the next page with the afterKey stored
 * in mUIItem, appends its children to the old ones and publishes the whole list again. An empty
 * afterKey marks the last page, and loadMore does nothing until a first page has arrived.
 */
package com.pt.leo.ui.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.ui.data.UIItem;
import app.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * list loader 使用流程: 首先刷新， 成功后返回， 然后加载界面， 可翻页， 直到没有更多数据
 */
public abstract class AbstractListLoader implements Loader<UIItem> {

    /**
     * Root item from the first page; its children hold every item loaded so far and its afterKey
     * holds the cursor for the next page.
     */
    private UIItem mUIItem;

    /**
     * Holds the subscriptions of in-flight loads so that refresh and destroy can cancel them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private MutableLiveData<LoaderState> mLoaderStateLiveData;
    private MutableLiveData<List<UIItem>> mListLiveData;
    /**
     * Stores the first page as the root before notifyNewData, which writes its fields back into
     * mUIItem and so needs it to be non-null.
     */
    private LoaderCallback mLoadInitCallback = new LoaderCallback() {

        @Override
        public void onResult(@NonNull UIItem result) {
            mUIItem = result;
            notifyNewData(result.children, result.afterKey);
        }

        @Override
        public void onError(Throwable ex) {
            // A failure only posts a failed state; the published list and mUIItem stay as they
            // were.
            mLoaderStateLiveData.postValue(LoaderState.createFailedState(ex.getMessage()));
        }
    };

    private LoaderCallback mLoadMoreCallback = new LoaderCallback() {

        @Override
        public void onResult(@NonNull UIItem result) {
            onMoreResult(result);
        }

        @Override
        public void onError(Throwable ex) {
            mLoaderStateLiveData.postValue(LoaderState.createFailedState(ex.getMessage()));
        }
    };

    public AbstractListLoader() {
    }

    @Override
    public final LiveData<LoaderState> getLoaderState() {
        // Created lazily so observers can subscribe before any load has started.
        initLoaderStateLiveData();
        return mLoaderStateLiveData;
    }

    @Override
    public final LiveData<List<UIItem>> getData() {
        initListLiveData();
        return mListLiveData;
    }

    @Override
    public boolean isEmpty() {
        // True before the first page arrives and whenever the merged list is null or empty.
        return mUIItem == null || mUIItem.children == null || mUIItem.children.isEmpty();
    }

    @Override
    public void destroy() {
        mCompositeDisposable.clear();
    }

    private void initLoaderStateLiveData() {
        if (mLoaderStateLiveData == null) {
            mLoaderStateLiveData = new MutableLiveData<>();
        }
    }

    private void initListLiveData() {
        if (mListLiveData == null) {
            mListLiveData = new MutableLiveData<>();
        }
    }

    /**
     * Every post below assumes both LiveData objects exist, so each load entry point calls this
     * first.
     */
    private void onPrepareLiveData() {
        initLoaderStateLiveData();
        initListLiveData();
    }

    protected void notifyNewData(@NonNull List<UIItem> items, String afterKey) {
        // A null or empty afterKey means no further page, giving Complete instead of Success.
        if (TextUtils.isEmpty(afterKey)) {
            mLoaderStateLiveData.postValue(LoaderState.createCompleteState());
        } else {
            mLoaderStateLiveData.postValue(LoaderState.createSuccessState());
        }
        // Saves the new cursor so the next loadMore continues from this page.
        mUIItem.afterKey = afterKey;
        mUIItem.children = items;
        List<UIItem> newList = Collections.unmodifiableList(items);
        mListLiveData.postValue(newList);
    }

    public void onMoreResult(@NonNull UIItem result) {
        // Builds a new list, old items first, sized to fit both: 20 loaded plus 10 new gives a
        // 30-item list, so the list instance posted before is never changed.
        List<UIItem> finalList = new ArrayList<>(mUIItem.children.size() + result.children.size());
        finalList.addAll(mUIItem.children);
        finalList.addAll(result.children);
        notifyNewData(finalList, result.afterKey);
    }

    public void changeUrl(String url) {
        refresh();
    }

    @Override
    public final void refresh() {
        // Cancels pending loads so a late result from the previous request can't overwrite the
        // refreshed list.
        mCompositeDisposable.clear();
        mCompositeDisposable = new CompositeDisposable();
        loadInit();
    }

    @Override
    public final void loadInit() {
        onPrepareLiveData();
        mLoaderStateLiveData.postValue(LoaderState.createRunningState());
        try {
            loadInternal(true, "", mLoadInitCallback);
        } catch (Exception e) {
            mLoaderStateLiveData.postValue(LoaderState.createFailedState(e.getMessage()));
        }
    }

    @Override
    public final void loadMore() {
        onPrepareLiveData();
        if (mUIItem == null) {
            return;
        }

        // After the last page, re-posts Complete without making a request.
        if (hasLoadCompleted()) {
            mLoaderStateLiveData.postValue(LoaderState.createCompleteState());
        } else {
            mLoaderStateLiveData.postValue(LoaderState.createRunningState());
            String afterKey = mUIItem.afterKey;
            try {
                loadInternal(false, afterKey, mLoadMoreCallback);
            } catch (Exception e) {
                mLoaderStateLiveData.postValue(LoaderState.createFailedState(e.getMessage()));
            }
        }
    }

    private boolean hasLoadCompleted() {
        return mUIItem != null && TextUtils.isEmpty(mUIItem.afterKey);
    }

    /**
     * 加载具体item，首次加载且 afterKey 为空时从 "0" 开始
     */
    private void loadInternal(boolean init, String afterKey, LoaderCallback callback) {

        // Only a first load with an empty key starts from "0": loadInit passes "" and sends "0",
        // while loadMore passes the stored cursor unchanged.
        String realAfterKey = (init && TextUtils.isEmpty(afterKey)) ? "0" : afterKey;
        Disposable disposable = loadItem(init, realAfterKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null result is swapped for a default-built UIItem so the callbacks always
                    // receive a non-null item.
                    UIItem itemResult = result == null ? new UIItem.Builder().build() : result;
                    callback.onResult(itemResult);
                }, ex -> {
                    Logger.e(ex, "Loader load error");
                    callback.onError(ex);
                });

        mCompositeDisposable.add(disposable);
    }

    /**
     * Returns the page source for one request; init is true for the first page and afterKey is the
     * cursor to continue from.
     */
    protected abstract Observable<UIItem> loadItem(boolean init, String afterKey);


    public interface LoaderCallback {

        void onResult(@NonNull UIItem item);

        void onError(Throwable throwable);

    }
}
