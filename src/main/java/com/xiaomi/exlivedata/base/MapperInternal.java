/*
 * A no-argument supplier that MergedLiveData uses to recompute its value on demand.
 */
package com.xiaomi.exlivedata.base;

public interface MapperInternal<T> {
    T mapValue();
}
