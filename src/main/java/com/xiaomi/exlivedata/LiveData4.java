/*
 * Observable quadruple of values, built the same way as LiveData3: either from start values held
 * in Data, or by nesting a LiveData3 of the first three sources beside a fourth. Each source
 * change rewrites all four slots and takes the unchanged values from the getters, which read the
 * sources when present and the Data slots otherwise.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.base.BaseLiveData;
import com.xiaomi.exlivedata.base.Data;
import com.xiaomi.exlivedata.base.ILiveData;
import com.xiaomi.exlivedata.base.ILiveData3;
import com.xiaomi.exlivedata.base.ILiveData4;
import com.xiaomi.exlivedata.observer.Observer4;

public class LiveData4<A, B, C, D> extends BaseLiveData implements ILiveData4<A, B, C, D> {

    ILiveData3<A, B, C> liveData123;
    ILiveData<D> liveData4;

    public LiveData4() {

    }

    public LiveData4(A start1, B start2, C start3, D start4) {
        super(new Data(start1, start2, start3, start4));
    }


    public LiveData4(ILiveData<A> mLiveData1, ILiveData<B> mLiveData2, ILiveData<C> mLiveData3, ILiveData<D> mLiveData4) {
        // Four single sources become a LiveData3 of the first three plus the fourth.
        this(new LiveData3<>(mLiveData1, mLiveData2, mLiveData3), mLiveData4);
    }


    public LiveData4(ILiveData3<A, B, C> liveData123, ILiveData<D> mLiveData4) {
        // The current triple and fourth value are copied in, so the Data is filled before any
        // callback runs.
        super(new Data(liveData123.getValue1(), liveData123.getValue2(), liveData123.getValue3(), mLiveData4.getValue()));
        // A change in A, B or C keeps D as getValue4 returns it, and a change in D keeps the other
        // three.
        liveData123.observeForever3((a, b, c) -> this.setValue(a, b, c, this.getValue4()));
        mLiveData4.observeForever(d -> this.setValue(this.getValue1(), this.getValue2(), this.getValue3(), d));
        // Assigned after subscribing, and until then the getters fall back to the seeded slots.
        this.liveData123 = liveData123;
        this.liveData4 = mLiveData4;
    }

    @Override
    public void observe4(@NonNull LifecycleOwner owner, @NonNull Observer4<? super A, ? super B, ? super C, ? super D> observer) {
        observeBase(owner, generateTag(observer), data -> {
            A a = getValue1();
            observer.onChanged(a, getValue2(), getValue3(), getValue4());
        });
    }

    @Override
    public void observeForever4(@NonNull Observer4<? super A, ? super B, ? super C, ? super D> observer) {
        // Callbacks ignore the passed data and read all four values through the getters. The tag
        // lets removeObserver4 match the same observer.
        observeForeverBase(generateTag(observer), data -> {
            A a = getValue1();
            observer.onChanged(a, getValue2(), getValue3(), getValue4());
        });
    }

    @Override
    public void removeObserver4(@NonNull Observer4<? super A, ? super B, ? super C, ? super D> observer) {
        removeObserverBase(generateTag(observer));
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        removeObserversBase(owner);
    }

    public A getValue1() {
        if (liveData123 != null) {
            return liveData123.getValue1();
        }
        return (A) getValueBase().get(0);
    }

    public B getValue2() {
        if (liveData123 != null) {
            return liveData123.getValue2();
        }
        return (B) getValueBase().get(1);
    }

    public C getValue3() {
        if (liveData123 != null) {
            return liveData123.getValue3();
        }
        return (C) getValueBase().get(2);
    }

    @Nullable
    public D getValue4() {
        if (liveData4 != null) {
            return liveData4.getValue();
        }
        return (D) getValueBase().get(3);
    }

    @SuppressWarnings("unchecked")
    protected void setValue(A a, B b, C c, D d) {
        // Slot order 0 to 3 matches the fallback indexes used by getValue1 to getValue4.
        Data data = getValueBase();
        data.set(0, a);
        data.set(1, b);
        data.set(2, c);
        data.set(3, d);
        setValueBase(data);
    }
}
