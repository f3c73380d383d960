/*
 * Observable triple of values. When built from sources, it subscribes to them forever and
 * refreshes all three slots whenever one side changes; when built from start values, it only
 * stores them in Data. The getters read the live sources when they are present and fall back to
 * the Data slots otherwise.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.base.BaseLiveData;
import com.xiaomi.exlivedata.base.Data;
import com.xiaomi.exlivedata.base.ILiveData;
import com.xiaomi.exlivedata.base.ILiveData2;
import com.xiaomi.exlivedata.base.ILiveData3;
import com.xiaomi.exlivedata.observer.Observer3;

public class LiveData3<A, B, C> extends BaseLiveData implements ILiveData3<A, B, C> {
    ILiveData2<A, B> liveData12;
    ILiveData<C> liveData3;

    public LiveData3() {

    }

    public LiveData3(A start1, B start2, C start3) {
        super(new Data(start1, start2, start3));
    }


    public LiveData3(ILiveData<A> mLiveData1, ILiveData<B> mLiveData2, ILiveData<C> mLiveData3) {
        // Three single sources are reduced to two by pairing the first two in a LiveData2.
        this(new LiveData2<>(mLiveData1, mLiveData2), mLiveData3);
    }

    public LiveData3(ILiveData2<A, B> liveData12, ILiveData<C> mLiveData3) {
        super(new Data(liveData12.getValue1(), liveData12.getValue2(), mLiveData3.getValue()));
        // Each callback writes its new values and rereads the other side through the getters, so
        // one change still publishes a full triple. For example, a new C keeps the A and B read
        // from liveData12.
        liveData12.observeForever2((a, b) -> setValue(a, b, this.getValue3()));
        mLiveData3.observeForever(c -> this.setValue(this.getValue1(), this.getValue2(), c));
        // The sources are stored only after subscribing, and until then the getters read the
        // seeded Data slots.
        this.liveData12 = liveData12;
        this.liveData3 = mLiveData3;
    }

    @Override
    public void observe3(@NonNull LifecycleOwner owner, @NonNull Observer3<? super A, ? super B, ? super C> observer) {
        // Tagged with generateTag, so removeObserver3 called with the same observer finds it. The
        // passed data is ignored and the values are read through the getters.
        observeBase(owner, generateTag(observer), data -> {
            A a = getValue1();
            observer.onChanged(a, getValue2(), getValue3());
        });
    }

    @Override
    public void observeForever3(@NonNull Observer3<? super A, ? super B, ? super C> observer) {
        observeForeverBase(generateTag(observer), data -> {
            A a = getValue1();
            observer.onChanged(a, getValue2(), getValue3());
        });
    }

    @Override
    public void removeObserver3(@NonNull Observer3<? super A, ? super B, ? super C> observer) {
        removeObserverBase(generateTag(observer));
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        removeObserversBase(owner);
    }

    @Override
    public A getValue1() {
        if (liveData12 != null) {
            return liveData12.getValue1();
        }
        return (A) getValueBase().get(0);
    }

    @Override
    public B getValue2() {
        if (liveData12 != null) {
            return liveData12.getValue2();
        }
        return (B) getValueBase().get(1);
    }

    @Override
    public C getValue3() {
        if (liveData3 != null) {
            return liveData3.getValue();
        }
        return (C) getValueBase().get(2);
    }

    @SuppressWarnings("unchecked")
    protected void setValue(A a, B b, C c) {
        // Slots 0 to 2 hold A, B and C, the same indexes the getters read when no source is set.
        Data data = getValueBase();
        data.set(0, a);
        data.set(1, b);
        data.set(2, c);
        setValueBase(data);
    }
}
