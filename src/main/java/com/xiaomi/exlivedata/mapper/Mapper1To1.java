package com.xiaomi.exlivedata.mapper;

/** maps 1 source value(s) to the value of a merged live data */
public interface Mapper1To1<A, T> {
    T map(A a);
}
