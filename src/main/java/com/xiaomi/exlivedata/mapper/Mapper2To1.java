package com.xiaomi.exlivedata.mapper;

/** maps 2 source value(s) to the value of a merged live data */
public interface Mapper2To1<A, B, T> {
    T map(A a, B b);
}
