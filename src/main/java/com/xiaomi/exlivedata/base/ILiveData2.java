/*
 * Two-value variant where one observer receives both values in a single call.
 */
package com.xiaomi.exlivedata.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.observer.Observer2;

public interface ILiveData2<A, B> extends IBaseLiveData {
    /**
     * The observer gets both values together instead of one value per call.
     */
    void observe2(@NonNull LifecycleOwner owner, @NonNull Observer2<? super A, ? super B> observer);

    void observeForever2(@NonNull Observer2<? super A, ? super B> observer);

    void removeObserver2(@NonNull Observer2<? super A, ? super B> observer);

    @Nullable
    A getValue1();

    @Nullable
    B getValue2();
}
