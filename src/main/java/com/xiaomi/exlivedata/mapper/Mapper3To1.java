package com.xiaomi.exlivedata.mapper;

/** maps 3 source value(s) to the value of a merged live data */
public interface Mapper3To1<A, B, C, T> {
    T map(A a, B b, C c);
}
