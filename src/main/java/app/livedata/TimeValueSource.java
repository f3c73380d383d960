/*
 * A LiveValue whose value is the wall-clock time in milliseconds, read fresh on each getValue
 * call. Every observer method is an empty no-op and the hasObservers checks always return false.
 * Observers therefore never receive a callback, and the time is only obtained by polling.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.core.LiveValue;

/**
 * 时间值源(用于实现TimestampedLiveData)
 */
public class TimeValueSource implements LiveValue<Long> {


    /**
     * 始终返回当前的时间戳
     */
    @Nullable
    @Override
    public Long getValue() {
        // Not cached, so two calls made a few milliseconds apart return different values.
        return System.currentTimeMillis();
    }

    /**
     * 不支持
     */
    @Override
    public void removeOwner(@NonNull LifecycleOwner owner) {

    }

    /**
     * 不支持
     */
    @Override
    public void observeForever(@NonNull Observer<? super Long> observer) {

    }

    /**
     * 从不支持
     */
    @Override
    public boolean hasActiveObservers() {
        // Always false, because observe and observeForever keep nothing.
        return false;
    }

    /***
     * 从不支持
     */
    @Override
    public boolean hasObservers() {
        return false;
    }

    /**
     * 不支持
     */
    @Override
    public void removeObserver(@NonNull Observer<? super Long> observer) {

    }

    /**
     * 不支持
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super Long> observer) {

    }
}
