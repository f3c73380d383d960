/*
 * Wraps each value in an EventData with an action flag, so that observers registered here are
 * called only while that flag is true, which makes a stored value act as a one-shot event. The
 * observeAction variants hand observers the unwrapped data, while the observe overrides hand them
 * the whole EventData. action and postAction build a flagged EventData and pass it to setValue or
 * postValue, and the beforeSetValue and afterSetValue hooks raise and then clear the flag on that
 * same object.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 事件响应模块
 */

public class EventLiveData<T> extends LiveData<EventLiveData.EventData<T>> {
    /**
     * Holder that pairs a payload with the flag that handleData and handleEventData check before
     * notifying.
     */
    public static class EventData<T> {
        public boolean action;
        public T data;

        public EventData(boolean action, T data) {
            this.action = action;
            this.data = data;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof EventData) {
                // Equality looks only at data and ignores action, so EventData(true, 5) equals
                // EventData(false, 5).
                return data == null ? ((EventData) obj).data == null : data.equals(((EventData) obj).data);
            }
            return false;
        }

        public String toString() {
            return "EventData{action=" + action + ", data=" + data + '}';
        }
    }

    public EventLiveData() {
        // Starts with action false, so the initial value alone never passes the flag check in the
        // handlers.
        super(new EventData<>(false, null));
    }

    public EventLiveData(T initData) {
        super(new EventData<>(false, initData));
    }

    public void observeAction(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        // The lambda ignores its argument and reads getValue() when it runs, so the flag is
        // checked on whatever value is stored at that moment.
        observeBase(owner, generateTag(observer), (data -> handleData(observer)));
    }

    public void observeActionForever(@NonNull Observer<T> observer) {
        observeForeverBase(generateTag(observer), (data -> handleData(observer)));
    }

    private void handleData(@NonNull Observer<T> observer) {
        EventData<T> eventData = getValue();
        if(eventData != null && eventData.action) {
            observer.onChanged(eventData.data);
        }
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super EventData<T>> observer) {
        observeBase(owner, generateTag(observer), (data -> handleEventData(observer)));
    }

    @Override
    public void observeForever(@NonNull Observer<? super EventData<T>> observer) {
        observeForeverBase(generateTag(observer), (data -> handleEventData(observer)));
    }

    private void handleEventData(@NonNull Observer<? super EventData<T>> observer) {
        EventData<T> eventData = getValue();
        if(eventData != null && eventData.action) {
            observer.onChanged(eventData);
        }
    }

    @Override
    protected void beforeSetValue(EventData<T> value) {
        // Mutates the passed object in place; afterSetValue resets the same object, so any later
        // read of the stored value finds action false.
        value.action = true;
    }

    @Override
    protected void afterSetValue(EventData<T> value) {
        value.action = false;
    }

    public void action() {
        action(null);
    }

    public void action(T data) {
        setValue(new EventData<T>(true, data));
    }

    public void postAction() {
        postAction(null);
    }

    public void postAction(T data) {
        postValue(new EventData<T>(true, data));
    }

}
