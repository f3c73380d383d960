package app.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.feed.loader.LoaderContract;
import app.util.Logger;

import com.pt.leo.App;
import com.pt.leo.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 作用:
 * 使用{@link CompositeDisposable}来处理请求，
 */
public abstract class ListLoader<T> implements LoaderContract<T> {
    public static final String FIRST_CURSOR = "0";
    public final static Object LOCK = new Object();
    public String cursor = FIRST_CURSOR;
    public List<T> items = new ArrayList<>();
    public MutableLiveData2<List<T>> itemsLiveData = new MutableLiveData2<>();
    public int pageCount = 0;
    public int errorCode;
    public String errorMessage;
    public CompositeDisposable disposables = new CompositeDisposable();
    public AtomicBoolean loading = new AtomicBoolean(false);
    public AtomicBoolean refreshing = new AtomicBoolean(false);
    public AtomicBoolean allLoaded = new AtomicBoolean(false);
    public List<LoadCallback<T>> listeners = new ArrayList<>();

    private void loadMoreIfIdle() {
        if (loading.compareAndSet(false, true)) {
            Logger.verbose("Loader", "loadMore start ");
            if (hasLoadedAllItems()) {
                loading.set(false);
                itemsLiveData.setValue(Collections.unmodifiableList(items));
                return;
            }
            requestPage(disposables, refreshing.get(), cursor, pageCount);
        }
    }

    public abstract void requestPage(@NonNull CompositeDisposable disposables, boolean refreshing, String after, int pageCount);

    private List<T> trimNullItems2(@NonNull List<T> raw) {
        List<T> res = new ArrayList<>();
        for (T item : raw) {
            if (item != null && isValidItem(item)) {
                res.add(item);
            } else {
                Logger.warn("Loader", "trimNullItems(): find null element");
            }
        }
        return res;
    }

    public boolean isValidItem(T item) {
        return true;
    }

    @Override
    public boolean isLoading() {
        Logger.debug("Loader isLoading: " + loading.get());
        return loading.get();
    }

    @Override
    public final void loadMore() {
        loadMoreIfIdle();
    }

    @Override
    public LiveData2<List<T>> getItemsLiveData() {
        return itemsLiveData;
    }

    @Override
    public void load(boolean refresh) {
        Logger.debug("Loader start: " + refresh);
        if (refresh) {
            refresh();
        } else {
            loadMore();
        }
    }

    @Override
    public String getEmptyText() {
        return App.getInstance().getString(R.string.no_more);
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public boolean hasLoadedAllItems() {
        Logger.debug("Loader hasLoadedAllItems: " + allLoaded.get());
        return allLoaded.get();
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    public void addListener(LoadCallback<T> listener) {
        listeners.add(listener);
    }

    public void reset() {
        Logger.debug("Loader clear");
        stop();
        cursor = FIRST_CURSOR;
        pageCount = 0;
        loading.set(false);
        allLoaded.set(false);
    }

    /**
     * 清除缓存
     */
    public void clearItems() {
        reset();
        items.clear();
        itemsLiveData.setValue(Collections.unmodifiableList(items));
    }

    /**
     * 移除某条目
     * @param index 条目位置
     * @return 假如移除了条目,则为true
     */
    public boolean removeItem(int index) {
        synchronized (LOCK) {
            if (items == null || items.isEmpty() || index >= items.size()) {
                return false;
            }

            items.remove(index);
            notifyItemsChanged();
            return true;
        }
    }

    /**
     * @return 当前加载的页数
     */
    public int getPageCount() {
        return pageCount;
    }


    public List<T> getItems() {
        return items;
    }

    /**
     * 添加某条目
     * @param index 位置，不能比list大小还要大
     */
    public void addItem(int index, @NonNull T item) {
        synchronized (LOCK) {
            if (items == null) {
                items = new ArrayList<>();
                pageCount = 0;
            }
            index = Math.min(index, items.size());
            items.add(index, item);
            pageCount++;
        }
    }

    /**
     * 添加条目
     * @param index 位置，不能比list大小还要大
     */
    public void addItems(int index, @NonNull List<T> items) {
        if (items.isEmpty()) {
            return;
        }
        synchronized (LOCK) {
            if (this.items == null) {
                this.items = new ArrayList<>();
                pageCount = 0;
            }
            index = Math.min(index, this.items.size());
            this.items.addAll(index, items);
            pageCount++;
        }
    }

    /**
     * 设置某条目
     * @param index 位置
     */
    public void setItem(int index, @NonNull T item) {
        synchronized (LOCK) {
            if (items == null || items.isEmpty() || index >= items.size()) {
                return;
            }
            items.set(index, item);
            notifyItemsChanged();
        }
    }

    /**
     * 开始刷新
     */
    public void refresh() {
        Logger.debug("Loader refresh");
        refreshing.set(true);
        reset();
        loadMore();
    }

    public boolean isRefreshing() {
        return refreshing.get();
    }

    public void notifyItemsChanged() {
        itemsLiveData.setValue(Collections.unmodifiableList(items));
    }

    @Override
    public void stop() {
        Logger.debug("Loader stop");
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    public void onLoadFinished(int code, String message, @NonNull List<T> items, String after){
        Logger.info("Loader", "onLoadFinished " + code + " , " + items.size() + ", " + after);
        synchronized (LOCK) {
            errorCode = code;
            errorMessage = message;
            boolean success = code == 200;

            if (success && refreshing.compareAndSet(true, false) && this.items != null) {
                this.items.clear();
            }
            if (this.items == null) {
                this.items = new ArrayList<>();
                pageCount = 0;
            }
            if (success) {
                this.cursor = TextUtils.isEmpty(after) ? FIRST_CURSOR : after;
                allLoaded.set(TextUtils.isEmpty(after) || items.size() < 1);
                this.items.addAll(trimNullItems2(items));
                pageCount++;
            }

            itemsLiveData.setValue(Collections.unmodifiableList(this.items));
            loading.set(false);

            for (LoadCallback<T> listener : listeners) {
                listener.onFinished(code, message, items, after);
            }
        }
    }

    public interface LoadCallback<T> {
        void onFinished(int code, String message, @NonNull List<T> items, String after);
    }
}
