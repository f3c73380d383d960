/*
 * Adds the two write methods to the single-value contract.
 */
package com.xiaomi.exlivedata.base;

public interface IMutableLiveData<T> extends ILiveData<T> {
    void postValue(T value);

    void setValue(T value);
}
