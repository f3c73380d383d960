package com.xiaomi.exlivedata.observer;

/** observer of a live data holding 2 values */
public interface Observer2<A, B> {
    void onChanged(A a, B b);
}
