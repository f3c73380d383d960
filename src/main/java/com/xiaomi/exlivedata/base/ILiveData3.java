/*
 * Three-value variant of ILiveData2 with an Observer3 that takes all three values in a single
 * call.
 */
package com.xiaomi.exlivedata.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.observer.Observer3;

public interface ILiveData3<A, B, C> extends IBaseLiveData {
    void observe3(@NonNull LifecycleOwner owner, @NonNull Observer3<? super A, ? super B, ? super C> observer);

    void observeForever3(@NonNull Observer3<? super A, ? super B, ? super C> observer);

    void removeObserver3(@NonNull Observer3<? super A, ? super B, ? super C> observer);

    @Nullable
    A getValue1();

    @Nullable
    B getValue2();

    @Nullable
    C getValue3();
}
