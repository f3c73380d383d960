/*
 * A MergedLiveData whose second source is the system clock, so the mapper receives a source value
 * together with the current time.
 */
package com.xiaomi.exlivedata;

import com.xiaomi.exlivedata.base.ILiveData;
import com.xiaomi.exlivedata.mapper.Mapper2To1;

/**
 * @see MergedLiveData
 * @param <T>
 */
public class TimeLiveData<T> extends MergedLiveData<T> {

    public interface TimeMapper<S, T> extends Mapper2To1<S, Long, T> {
        T map(S s, Long time);
    }

    public <S> TimeLiveData(ILiveData<S> data, TimeMapper<S, T> mapper) {
        // The clock source never notifies, so only changes in data reach the refresh observer. The
        // time is sampled on each getValue call.
        super(data, new SystemTimeLiveData(), mapper);
    }
}
