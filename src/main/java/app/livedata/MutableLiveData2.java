package app.livedata;

import androidx.lifecycle.Observer;

import app.livedata.core.MutableLiveValue;

/**
 * mutable live data
 *
 */
public class MutableLiveData2<T> extends LiveData2<T> implements MutableLiveValue<T> {

    public MutableLiveData2(T defaultValue) {
        super(defaultValue);
    }

    public MutableLiveData2() { }

    /** called with each new value set on this data (e.g. to write it back to a store) */
    public Observer<? super T> onValueChanged;

    public void setOnValueChanged(Observer<? super T> onValueChanged) {
        this.onValueChanged = onValueChanged;
    }

    /**
     * see {@link LiveData2#setValue}
     *
     * @param value the new value
     */
    @Override
    public void setValue(T value) {
        super.setValue(value);
        if (onValueChanged != null) {
            onValueChanged.onChanged(value);
        }
    }


    /**
     * see {@link LiveData2#postValue}
     *
     * @param value the new value
     */
    @Override
    public void postValue(T value) {
        MainThreadHelper.HANDLER.post(() -> setValue(value));
    }

    /** same as {@link #postValue} */
    public void post(T value) {
        postValue(value);
    }

    /** sets the value at once on the main thread, else posts it there */
    public void update(T value) {
        if (MainThreadHelper.isMainThread()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    /** same as {@link #update} */
    public void publish(T value) {
        update(value);
    }

}
