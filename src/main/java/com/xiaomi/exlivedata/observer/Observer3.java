package com.xiaomi.exlivedata.observer;

/** observer of a live data holding 3 values */
public interface Observer3<A, B, C> {
    void onChanged(A a, B b, C c);
}
