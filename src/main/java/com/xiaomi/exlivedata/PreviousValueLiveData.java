/*
 * Keeps the previous and the current value of a single-value source as the pair of a LiveData2. A
 * forever observer on the source shifts the pair on each emission, and the observe helpers hand
 * that pair, or only its current half, to plain or two-argument observers. Writes go back through
 * the source, so the pair changes only when the source notifies.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.xiaomi.exlivedata.base.ILiveData;
import com.xiaomi.exlivedata.observer.Observer2;

/**
 * 在MutableLiveData上使用，加强MutableLiveData的功能
 * 保存前一个值，使得Observer能够获取到原值和新值
 *
 * ps: 发送的数据类型都是T类型
 *
 * @param <T>
 */
public class PreviousValueLiveData<T> extends LiveData2<T, T> {

    private ILiveData<T> mSource;

    public PreviousValueLiveData(ILiveData<T> source) {
        mSource = source;
        PreviousValueLiveData<T> data1 = this;
        // Shifts the pair: the old current becomes the previous value and the emitted data becomes
        // current. Starting from (null, null), emitting 5 gives (null, 5), then emitting 7 gives
        // (5, 7).
        mSource.observeForever(data -> {
            System.out.println("PreviousValueLiveData:" + data);
            data1.setValue(data1.getValue2(), data);

        });

        System.out.println("PreviousValueLiveData: " + getValue1() + ", " + getValue2());
    }

    public T getPreviousValue() {
        return getValue1();
    }

    public T getCurrentValue() {
        return getValue2();
    }

    /**
     * Writes only reach the source. The pair here updates later, when the source calls the
     * observer registered in the constructor.
     */
    public void setCurrentValue(T value) {
        if (mSource instanceof MutableLiveData) {
            ((MutableLiveData<T>)mSource).setValue(value);
        } else {
            // Any source that is not a MutableLiveData is treated as read-only.
            throw new UnsupportedOperationException("The source of PreviousValueLiveData cannot be modified!");
        }
    }

    public ILiveData<T> getSoruceLiveData() {
        return mSource;
    }


    /**
     * 建议使用这组方法，可以及时感知最后修改的数据
     */
    public void observeCurr(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        PreviousValueLiveData<T> data1 = this;
        // The lambda's arguments are ignored. The current value is read from this object when the
        // observer is called.
        this.observe2(owner, (prev, curr) -> {
            T data2 = data1.getValue2();
            observer.onChanged(data2);
        });
    }

    public void observePrevCurr(@NonNull LifecycleOwner owner, @NonNull PreviousValueObserver<? super T> observer) {
        PreviousValueLiveData<T> data1 = this;
        this.observe2(owner, (prev, curr) -> {
            // Both values are read from this object at delivery time, previous first and current
            // second.
            T data2 = data1.getValue1();
            observer.onChanged(data2, data1.getValue2());
        });
    }

    public void observeForeverCurr(@NonNull Observer<? super T> observer) {
        PreviousValueLiveData<T> data1 = this;
        this.observeForever2((prev, curr) -> {
            T data2 = data1.getValue2();
            observer.onChanged(data2);
        });
    }

    public void observeForeverPrevCurr(@NonNull PreviousValueObserver<? super T> observer) {
        PreviousValueLiveData<T> data1 = this;
        this.observeForever2((prev, curr) -> {
            T data2 = data1.getValue1();
            observer.onChanged(data2, data1.getValue2());
        });
    }

    /**
     * Narrows Observer2 so that both arguments share the type T.
     */
    public interface PreviousValueObserver<T> extends Observer2<T, T> {
        @Override
        void onChanged(T prev, T curr);
    }
}
