/*
 * Combines one, two or three ILiveData sources into a single value of type T through a
 * caller-supplied mapper. Each constructor stores a lambda that reads the sources' current values
 * and applies the mapper, then registers the inherited mRefresh observer forever on every source,
 * so a change in any source reaches this object. Source values are passed to the mapper as they
 * are, nulls included.
 */
package com.xiaomi.exlivedata;

import androidx.annotation.Nullable;

import com.xiaomi.exlivedata.base.ILiveData;
import com.xiaomi.exlivedata.base.MapperInternal;
import com.xiaomi.exlivedata.mapper.Mapper1To1;
import com.xiaomi.exlivedata.mapper.Mapper2To1;
import com.xiaomi.exlivedata.mapper.Mapper3To1;

/**
 * 合并数据源，map到新的类型
 * 需要注意的是，这个类没有对源数据取null，可以主动处理null
 */
@SuppressWarnings("unchecked")
public class MergedLiveData<T> extends LiveData<T> implements ILiveData<T> {

    /**
     * Set once per constructor. It holds the only recipe for the value, since nothing here stores
     * a mapped result.
     */
    private MapperInternal<T> mapperInternal;

    public <A> MergedLiveData(ILiveData<A> data, Mapper1To1<A, T> mapper) {
        // Reads the source lazily on each call rather than capturing its value now, so later
        // changes are seen.
        mapperInternal = () -> mapper.map(data.getValue());
        data.observeForever(mRefresh);
    }

    public <A, B> MergedLiveData(ILiveData<A> data1,
                                 ILiveData<B> data2,
                                 Mapper2To1<A, B, T> mapper) {
        mapperInternal = () -> mapper.map(data1.getValue(), data2.getValue());
        data1.observeForever(mRefresh);
        data2.observeForever(mRefresh);
    }

    public <A, B, C> MergedLiveData(ILiveData<A> data1,
                                 ILiveData<B> data2,
                                 ILiveData<C> data3,
                                 Mapper3To1<A, B, C, T> mapper) {
        mapperInternal = () -> mapper.map(data1.getValue(), data2.getValue(), data3.getValue());
        data1.observeForever(mRefresh);
        data2.observeForever(mRefresh);
        data3.observeForever(mRefresh);
    }

    @Nullable
    @Override
    public T getValue() {
        // Recomputed on every read. With two sources holding 2 and 3 and a mapper that adds them,
        // each call returns 5 until a source changes.
        return mapperInternal.mapValue();
    }

}
