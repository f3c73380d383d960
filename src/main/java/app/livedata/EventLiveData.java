package app.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * A live data dispatches the value at most once per not-consumed value,
 *
 */
public class EventLiveData<T> extends LiveData2<EventLiveData.EventData<T>> {

    public static class EventData<T>{

        public boolean handled;

        public T payload;

        public EventData(boolean handled, T data) {
            this.handled = handled;
            this.payload = data;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            return obj instanceof EventData &&
                    ( payload==null ? ((EventData) obj).payload==null
                            : payload.equals( ((EventData) obj).payload ));
        }

        @Override
        public String toString() {
            return "EventData{" +
                    "action=" + handled +
                    ", data=" + payload +
                    '}';
        }
    }

    public EventLiveData(T defaultValue) {
        super(new EventData<>(false, defaultValue));
    }

    public EventLiveData() {
        super(new EventData<>(false, null));
    }

    /**
     * clear the current event
     */
    public void clearEvent() {
        setEvent(null);
    }

    /**
     * set current event
     *
     * @param event an event
     */
    public void setEvent(T event) {
        setValue(new EventData<>(true, event));
    }

    @Override
    public void afterDispatch(EventData<T> value) {
        value.handled = false;
    }

    @Override
    public void beforeDispatch(EventData<T> value) {
        value.handled = true;
    }

    /** sends an event: at once on the main thread, else posted there */
    public void emit(T event) {
        if (MainThreadHelper.isMainThread()) {
            setEvent(event);
        } else {
            postEvent(event);
        }
    }

    /** same as {@link #emit(Object)} */
    public void fire(T event) {
        emit(event);
    }

    /** sends an event without payload */
    public void emit() {
        emit(null);
    }

    /** same as {@link #emit()} */
    public void trigger() {
        emit(null);
    }

    /** same as {@link #observe2} */
    public void send(T event) {
        emit(event);
    }

    public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        observe2(owner, observer);
    }

    //
    //  observer
    //

    /**
     * observe the payload of an unconsumed event
     */
    public void observe2(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        observeKeyed(owner,
                keyOfObserver( observer ),
                ho->{dispatchIfFresh(observer); }
        );
    }

    /**
     * observe the payload of an unconsumed event
     */
    public void observeForever2(@NonNull Observer<T> observer) {
        observeForeverKeyed(
                keyOfObserver(observer),
                ho->{dispatchIfFresh(observer); }
        );
    }

    /** same as {@link #observeForever2} */
    public void subscribe(@NonNull Observer<T> observer) {
        observeForever2(observer);
    }

    ////////////////////////////////////////////////////////////////////
    //
    //  data processor
    //
    ////////////////////////////////////////////////////////////////////

    /**
     * clear the current event
     */
    public void postClear() {
        postEvent(null);
    }

    @Override
    public void observeForever(@NonNull Observer<? super EventData<T>> observer) {
        observeForeverKeyed(keyOfObserver(observer),ho->{
            observeEventIfFresh(observer);
        });
    }

    /**
     * post an event
     *
     * @param event an event
     */
    public void postEvent(T event) {
        postValue(new EventData<>(true, event));
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super EventData<T>> observer) {
        observeKeyed(owner,keyOfObserver(observer),ho->{
            observeEventIfFresh(observer);
        });
    }

    //
    //  inner
    //

    @SuppressWarnings("all")
    private void dispatchIfFresh(@NonNull Observer<T> observer) {
        EventData<T> value = getValue();
        if (value!=null && value.handled)
            observer.onChanged( value.payload );
    }

    @SuppressWarnings("all")
    private void observeEventIfFresh(@NonNull Observer<? super EventData<T>> observer) {
        EventData<T> value = getValue();
        if (value!=null && value.handled)
            observer.onChanged( value );
    }
}
