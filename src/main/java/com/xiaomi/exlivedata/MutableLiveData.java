package com.xiaomi.exlivedata;

import com.xiaomi.exlivedata.base.IMutableLiveData;

/**
 * 直接继承就可以了
 * 反正只是暴露出两个数据设置接口
 */
public class MutableLiveData<T> extends LiveData<T> implements IMutableLiveData<T> {
    public MutableLiveData() {
    }

    public MutableLiveData(T value) {
        super(value);
    }

    /**
     * @param value the new value
     */
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    /**
     * main thread
     *
     * @param value the new value
     */
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

}
