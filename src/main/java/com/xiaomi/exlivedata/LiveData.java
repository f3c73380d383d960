/*
 * Single-value observable whose value is kept in slot 0 of a Data holder managed by BaseLiveData.
 * Each observer is registered under a tag generated from it, so the same observer can be removed
 * later, and each callback ignores the passed data and rereads getValue. It can mirror an androidx
 * LiveData, and toAndroidLiveData bridges it the other way for androidx APIs such as
 * MediatorLiveData sources.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.xiaomi.exlivedata.base.BaseLiveData;
import com.xiaomi.exlivedata.base.Data;
import com.xiaomi.exlivedata.base.ILiveData;

/**
 * 简单的数据传递，可用作简单的事件响应
 * @param <T> 事件类型
 */

public class LiveData<T> extends BaseLiveData implements ILiveData<T> {
    private androidx.lifecycle.MutableLiveData<T> mAndroidLiveData;

    public LiveData() {
    }

    public LiveData(androidx.lifecycle.LiveData<T> liveData) {
        // Starts with the source's current value, and every later change in the source is applied
        // through setValue. The subscription goes through Utils.runOrPostInMainThread because
        // androidx observeForever must be called on the main thread.
        super(new Data(liveData.getValue()));
        Utils.runOrPostInMainThread(() -> {
            Observer<T> mObserver = this::setValue;
            liveData.observeForever(mObserver);
        });
    }

    public LiveData(T start) {
        super(new Data(start));
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observeBase(owner, generateTag(observer), data -> {
            T v = getValue();
            observer.onChanged(v);
        });
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        observeForeverBase(generateTag(observer), data -> {
            T v = getValue();
            observer.onChanged(v);
        });
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        removeObserversBase(owner);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        removeObserverBase(generateTag(observer));
    }

    @Nullable
    public T getValue() {
        return (T) getValueBase().get(0);
    }

    @SuppressWarnings("unchecked")
    @VisibleForTesting
    protected void postValue(T value) {
        postValueBase(new Data(value));
    }

    @SuppressWarnings("unchecked")
    @VisibleForTesting
    protected void setValue(T value) {
        Data data = getValueBase();
        data.set(0, value);

        // Both hooks receive slot 0 as written, one before setValueBase and one after it.
        beforeSetValue((T) data.get(0));
        setValueBase(data);
        afterSetValue((T) data.get(0));
    }

    protected void beforeSetValue(T value) {

    }

    protected void afterSetValue(T value) {

    }

    /**
     * Created once and cached, so repeated addSource and removeSource calls see the same androidx
     * instance. The bridge starts with a value only if this object's value was initialized, so an
     * unset value is not pushed on as null.
     */
    androidx.lifecycle.LiveData<T> toAndroidLiveData() {
        if (mAndroidLiveData == null) {
            if (mValueInitialized) {
                mAndroidLiveData = new androidx.lifecycle.MutableLiveData<>(getValue());
            } else {
                mAndroidLiveData = new androidx.lifecycle.MutableLiveData<>();
            }
            observeForever(mAndroidLiveData::setValue);
        }
        return mAndroidLiveData;
    }

    /**
     * Reapplies the current value so that observers are notified again whenever any watched source
     * fires.
     */
    protected Observer mRefresh = any -> setValue(getValue());
}
