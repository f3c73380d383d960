/*
 * Installs an androidx MediatorLiveData as the backing liveData of this MutableLiveData, so
 * sources from this library join it through their androidx bridges.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

public class MediatorLiveData<T> extends MutableLiveData<T> {
    private androidx.lifecycle.MediatorLiveData androidMediatorLiveData;

    public MediatorLiveData() {
        androidMediatorLiveData = new InnerMediatorLiveData<T>();
        liveData = androidMediatorLiveData;
    }

    public <S> void addSource(@NonNull LiveData<S> source, @NonNull Observer<? super S> onChanged) {
        // removeSource must be given the same source object, so that toAndroidLiveData returns the
        // cached bridge that was added here.
        androidMediatorLiveData.addSource(source.toAndroidLiveData(), onChanged);
    }

    public <S> void removeSource(@NonNull LiveData<S> toRemote) {
        androidMediatorLiveData.removeSource(toRemote.toAndroidLiveData());
    }

    private class InnerMediatorLiveData<T> extends androidx.lifecycle.MediatorLiveData<T> {
        /**
         * Forwards activation changes to the outer object after androidx has started or stopped
         * its sources.
         */
        @Override
        protected void onActive() {
            super.onActive();
            MediatorLiveData.this.onActive();
        }

        @Override
        protected void onInactive() {
            super.onInactive();
            MediatorLiveData.this.onInactive();
        }
    }
}
