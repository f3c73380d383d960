/*
 * Merges several LiveData2 sources into one MediatorLiveData, which is also assigned to the
 * inherited attachedLiveData field. The mediator relays its active and inactive transitions to the
 * enclosing object's onStateActive and onStateInactive hooks.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class MergedLiveData<T> extends MutableLiveData2<T> {

    // the mediator is also stored as the holder's attached live data
    public MediatorLiveData mediator = (ActiveMediator) (attachedLiveData = new ActiveMediator<>());

    //
    // inner data
    //
    public class ActiveMediator<T> extends MediatorLiveData<T> {

        public ActiveMediator() {}

        @Override
        public void onActive() {
            super.onActive();

            // Runs after super.onActive has plugged in every added source, so the hook sees a
            // mediator already subscribed.
            MergedLiveData.this.onStateActive();
        }

        @Override
        public void onInactive() {
            super.onInactive();

            MergedLiveData.this.onStateInactive();
        }
    }

    public <S> void observeSource(@NonNull final LiveData2<S> source, @NonNull Observer<? super S> onChanged) {
        // The mediator only forwards source values to onChanged while it has active observers.
        mediator.addSource(source.asLiveData(),onChanged);
    }

    public <S> void unobserveSource(@NonNull final LiveData2<S> source) {
        // Removal matches the LiveData instance that asLiveData returns, which must be the one
        // passed to addSource.
        mediator.removeSource(source.asLiveData());
    }
}
