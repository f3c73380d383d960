package app.livedata;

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

    /**
     * see {@link LiveData2#setValue}
     *
     * @param value the new value
     */
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }


    /**
     * see {@link LiveData2#postValue}
     *
     * @param value the new value
     */
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

}
