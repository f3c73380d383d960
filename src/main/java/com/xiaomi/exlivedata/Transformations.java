/*
 * Builds derived LiveData objects on a MediatorLiveData. map re-emits a function of each source
 * value. switchMap follows whichever inner LiveData the function returns for the latest source
 * value.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;

public class Transformations {

    @MainThread
    public static <X, Y> LiveData<Y> map(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, Y> mapFunction) {
        final MediatorLiveData<Y> result = new MediatorLiveData<>();
        result.addSource(source, new Observer<X>() {
            @Override
            public void onChanged(@Nullable X x) {
                // Runs once per source change, and the result takes whatever the function returns,
                // null included.
                result.setValue(mapFunction.apply(x));
            }
        });
        return result;
    }

    @MainThread
    public static <X, Y> LiveData<Y> switchMap(
            @NonNull LiveData<X> source,
            @NonNull final Function<X, LiveData<Y>> switchMapFunction) {
        final MediatorLiveData<Y> result = new MediatorLiveData<>();
        //noinspection Convert2Diamond
        result.addSource(source, new Observer<X>() {
            // The inner LiveData currently forwarded to the result, or null if there is none. It
            // persists across calls because it is a field of this anonymous observer.
            LiveData<Y> mSource;

            @Override
            public void onChanged(@Nullable X x) {
                LiveData<Y> newLiveData = switchMapFunction.apply(x);
                // The same instance is already attached, so re-adding it is skipped.
                if (mSource == newLiveData) {
                    return;
                }
                if (mSource != null) {
                    // Detached first, so values from the old inner source stop reaching the
                    // result.
                    result.removeSource(mSource);
                }
                mSource = newLiveData;
                // A null inner source leaves the result with no inner source. Nothing more is
                // forwarded until a later x yields a non-null LiveData.
                if (mSource != null) {
                    //noinspection Convert2Diamond
                    result.addSource(mSource, new Observer<Y>() {
                        @Override
                        public void onChanged(@Nullable Y y) {
                            result.setValue(y);
                        }
                    });
                }
            }
        });
        return result;
    }
}
