package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.ui.loader.Loader;
import app.util.Logger;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LoaderRepository<T> implements Loader<T> {

    public static final String INIT_AFTER = "0";
    protected static final Object sDataLock = new Object();
    public List<T> mDataList = new ArrayList<>();
    protected MutableLiveData<List<T>> mDataListLiveData;
    protected String mAfter = INIT_AFTER;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private int mErrorCode;
    private String mErrorDesc;
    private int mPageNum = 0;
    private AtomicBoolean mLoading = new AtomicBoolean(false);
    AtomicBoolean mRefresh = new AtomicBoolean(false);
    private AtomicBoolean mNoMoreData = new AtomicBoolean(false);

    public LoaderRepository() {
        mDataListLiveData = new MutableLiveData();
    }

    @Override
    public LiveData<List<T>> getDataLiveData() {
        return mDataListLiveData;
    }

    protected void clear() {
        Logger.d("Loader clear");
        stop();
        mAfter = INIT_AFTER;
        mPageNum = 0;
        mLoading.set(false);
        mNoMoreData.set(false);
    }

    public void clearAllData() {
        clear();
        mDataList.clear();
        mDataListLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
    }

    public void refresh() {
        Logger.d("Loader refresh");
        mRefresh.set(true);
        clear();
        onLoadMore();
    }

    @Override
    public void start(boolean pullToRefresh) {
        Logger.d("Loader start: " + pullToRefresh);
        if (pullToRefresh) {
            refresh();
        } else {
            onLoadMore();
        }
    }

    @Override
    public void stop() {
        Logger.d("Loader stop");
        mCompositeDisposable.clear();
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorDescription() {
        return mErrorDesc;
    }

    @Override
    public boolean isLoading() {
        Logger.d("Loader isLoading: " + mLoading.get());
        return mLoading.get();
    }

    @Override
    public boolean hasLoadedAllItems() {
        Logger.d("Loader hasLoadedAllItems: " + mNoMoreData.get());
        return mNoMoreData.get();
    }

    @Override
    public final void onLoadMore() {
        loadMoreInternal();
    }

    public int getCurrentPageNum() {
        return mPageNum;
    }

    public boolean isRefresh() {
        return mRefresh.get();
    }

    private void loadMoreInternal() {

        if (!mLoading.compareAndSet(false, true)) {
            return;
        }
        Logger.d("Loader", "loadMore start ");

        if (hasLoadedAllItems()) {
            mLoading.set(false);
            mDataListLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
            return;
        }

        onStartLoadMore(mCompositeDisposable, mRefresh.get(), mAfter, mPageNum);
    }

    protected abstract void onStartLoadMore(CompositeDisposable disposables, boolean isRefresh,
        String after, int pageNum);

    public void onLoadFinished(int code, String desc, List<T> datalist, String after) {
        Logger.i("Loader", "onLoadFinished " + code + " , " + datalist.size() + ", " + after);
        synchronized (sDataLock) {
            mErrorCode = code;
            mErrorDesc = desc;
            boolean success = (code == 200);
            if (success && mRefresh.compareAndSet(true, false) && mDataList != null) {
                mDataList.clear();
            }

            if (mDataList == null) {
                mDataList = new ArrayList<>();
                mPageNum = 0;
            }

            if (success) {
                if (TextUtils.isEmpty(after)) {
                    mAfter = INIT_AFTER;
                } else {
                    mAfter = after;
                }
                mNoMoreData.set(TextUtils.isEmpty(after) || datalist.size() < 1);
                mDataList.addAll(trimNullItems(datalist));
                mPageNum++;
            }
            mDataListLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
            mLoading.set(false);
        }
    }

    private List<T> trimNullItems(List<T> datalist) {
        List<T> resultList = new ArrayList<>();
        for (T element : datalist) {
            if (element != null) {
                resultList.add(element);
            } else {
                Logger.e("Loader", "trimNullItems(): find null element");
            }
        }
        return resultList;
    }

    public void notifyDataSetChanged() {
        mDataListLiveData.postValue(Collections.unmodifiableList(new ArrayList<>(mDataList)));
    }

    protected void insertData(int index, @NonNull List<T> data) {
        if (data.isEmpty()) {
            return;
        }
        synchronized (sDataLock) {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
                mPageNum = 0;
            }
            index = Math.min(index, mDataList.size());
            mDataList.addAll(index, data);
            mPageNum++;
        }
    }

    protected boolean deleteData(int index) {

        synchronized (sDataLock) {
            if (mDataList == null || mDataList.isEmpty() || index >= mDataList.size()) {
                return false;
            }
            mDataList.remove(index);
            notifyDataSetChanged();
            return true;
        }
    }

    protected List<T> getDataList() {
        return mDataList;
    }
}
