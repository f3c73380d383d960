package app.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.livedata.core.LiveValue;
import app.livedata.core.StateData;
import app.livedata.core.StateHolder;

/**
 * a live value like android's LiveData, but it's based on {@link StateHolder}
 *
 */
public class LiveData2<T> extends StateHolder
        implements LiveValue<T>{

    public LiveData2() {}

    public LiveData2(T preset) {
        super(new StateData(preset) );
    }

    /**
     * track a LiveData: its values are set to this data once it is observed on the main thread
     *
     * @param liveData the tracked LiveData
     */
    public LiveData2(LiveData<T> liveData) {
        super(new StateData(liveData.getValue()));


        MainThreadHelper.run(
                ()-> liveData.observeForever(this::setValue)
        );
    }

    public void afterDispatch(T value) {}

    public void beforeDispatch(T value) {}

    /**
     * set the value and dispatch it to the observers
     *
     * @param value the new value
     *
     * @see #postValue
     */
    @VisibleForTesting
    public void setValue(T value) {

        StateData sd = getState();

        sd.setSlot(0,value);

        beforeDispatch((T) sd.getSlot(0));

        dispatchState(sd);

        afterDispatch((T) sd.getSlot(0));
    }

    /**
     * post the value as a new state
     *
     * @param value the new value
     */
    @VisibleForTesting
    public void postValue(T value) {
        postState(new StateData(value));
    }

    /**
     * whenever the result of fetching value is changed, the value in the observer will refresh
     * <br class="auto-publish"/>
     *
     * @param owner the lifecycle owner
     * @param observer the value observer
     *
     * @see #observeForever
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observeKeyed(owner,keyOfObserver(observer),ho->{observer.onChanged(getValue());});
    }

    /**
     * @param observer the value observer
     *
     * @see #observe
     */
    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        observeForeverKeyed(keyOfObserver(observer),ho->{observer.onChanged(getValue());} );
    }

    @Override
    @Nullable
    public T getValue() {
        return (T) getState().getSlot(0);
    }

    public MutableLiveData<T> mirrorLiveData;

    // re-dispatches the current value whenever a tracked source changes
    public Observer refreshObserver = o -> setValue( getValue() );

    /**
     * view the current data object as a MutableLiveData that receives every value of this data
     *
     * @return the mirroring LiveData object
     */
    public LiveData<T> asLiveData() {
        if (mirrorLiveData==null) {
            if (valueSet) {
                mirrorLiveData = new MutableLiveData<>(getValue());
            }
            else {
                mirrorLiveData = new MutableLiveData<>();
            }

            observeForever(mirrorLiveData::setValue);
        }
        return mirrorLiveData;
    }

    /**
     * remove an observer
     *
     * @param observer the value observer
     */
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        super.removeKeyedObserver(keyOfObserver(observer));
    }

    /**
     * remove all observer for the LifecycleOwner
     *
     * @param owner  the lifecycle owner
     */
    @Override
    public void removeAllObservers(@NonNull LifecycleOwner owner) {
        super.removeObservers(owner);
    }

    /** same as {@link #observe} */
    /** same as {@link #observe} */
    public void observeValue(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observe(owner, observer);
    }

    public void subscribe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observe(owner, observer);
    }

    /** same as {@link #removeObserver} */
    public void unsubscribe(@NonNull Observer<? super T> observer) {
        removeObserver(observer);
    }

}
