package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.base.BaseLiveData;
import com.xiaomi.exlivedata.base.Data;
import com.xiaomi.exlivedata.base.ILiveData;
import com.xiaomi.exlivedata.base.ILiveData2;
import com.xiaomi.exlivedata.observer.Observer2;

public class LiveData2<A, B> extends BaseLiveData implements ILiveData2<A, B> {
    ILiveData<A> liveData1;
    ILiveData<B> liveData2;

    public LiveData2(){

    }

    public LiveData2(A start1, B start2) {
        super(new Data(start1, start2));
    }

    public LiveData2(ILiveData<A> mLiveData1, ILiveData<B> mLiveData2) {
        super(new Data(mLiveData1.getValue(), mLiveData2.getValue()));
        mLiveData1.observeForever(v -> this.setValue(v, this.getValue2()));
        mLiveData2.observeForever(v -> this.setValue(this.getValue1(), v));
        liveData1 = mLiveData1;
        liveData2 = mLiveData2;
    }

    @Override
    public void observe2(@NonNull LifecycleOwner owner, @NonNull Observer2<? super A, ? super B> observer) {
        observeBase(owner, generateTag(observer), data -> {
            A a = getValue1();
            observer.onChanged(a, getValue2());
        });
    }

    @Override
    public void subscribePair(@NonNull LifecycleOwner owner, @NonNull Observer2<? super A, ? super B> observer) {
        observe2(owner, observer);
    }

    public void observeForever2(@NonNull Observer2<? super A, ? super B> observer) {
        observeForeverBase(generateTag(observer), data -> {
            A a = getValue1();
            observer.onChanged(a, getValue2());
        });
    }

    @Override
    public void removeObserver2(@NonNull Observer2<? super A, ? super B> observer) {
        removeObserverBase(generateTag(observer));
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        removeObserversBase(owner);
    }

    public A getValue1() {
        if (liveData1 != null) {
            return liveData1.getValue();
        }
        return (A) getValueBase().get(0);
    }

    public B getValue2() {
        if (liveData2 != null) {
            return  liveData2.getValue();
        }
        return (B) getValueBase().get(1);
    }

    @SuppressWarnings("unchecked")
    protected void setValue(A a, B b) {
        Data data = getValueBase();
        data.set(0, a);
        data.set(1, b);
        setValueBase(data);
    }
}
