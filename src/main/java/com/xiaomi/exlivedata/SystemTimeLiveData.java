/*
 * Serves the wall-clock time in milliseconds as an ILiveData value that is computed fresh on each
 * getValue call. Every observer method is empty and both observer queries return false, so it
 * never notifies anyone. It only contributes a value when another object reads it.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.xiaomi.exlivedata.base.ILiveData;

public class SystemTimeLiveData implements ILiveData<Long> {
    @Nullable
    @Override
    public Long getValue() {
        // Not cached, so two reads normally differ.
        return System.currentTimeMillis();
    }

    /**
     * Registration is discarded, so an observer added here is never called.
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super Long> observer) {

    }

    @Override
    public void observeForever(@NonNull Observer<? super Long> observer) {

    }

    @Override
    public void removeObserver(@NonNull Observer<? super Long> observer) {

    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {

    }

    @Override
    public boolean hasActiveObservers() {
        return false;
    }

    @Override
    public boolean hasObservers() {
        return false;
    }
}
