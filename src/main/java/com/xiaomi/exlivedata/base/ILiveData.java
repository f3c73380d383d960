/*
 * Single-value LiveData contract: lifecycle-bound or forever observation, removal, and reading the
 * current value.
 */
package com.xiaomi.exlivedata.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface ILiveData<T> extends IBaseLiveData {
    void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer);

    void observeForever(@NonNull Observer<? super T> observer);

    void removeObserver(@NonNull Observer<? super T> observer);

    /**
     * May be null, which MergedLiveData passes on to its mapper.
     */
    @Nullable
    T getValue();
}
