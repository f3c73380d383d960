/*
 * Four-value variant following the same pattern, delivering all four values to one Observer4.
 */
package com.xiaomi.exlivedata.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.xiaomi.exlivedata.observer.Observer4;

public interface ILiveData4<A, B, C, D> extends IBaseLiveData {
    void observe4(@NonNull LifecycleOwner owner, @NonNull Observer4<? super A, ? super B, ? super C, ? super D> observer);

    void observeForever4(@NonNull Observer4<? super A, ? super B, ? super C, ? super D> observer);

    void removeObserver4(@NonNull Observer4<? super A, ? super B, ? super C, ? super D> observer);

    @Nullable
    A getValue1();

    @Nullable
    B getValue2();

    @Nullable
    C getValue3();

    @Nullable
    D getValue4();
}
