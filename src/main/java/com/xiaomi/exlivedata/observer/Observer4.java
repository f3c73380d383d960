package com.xiaomi.exlivedata.observer;

/** observer of a live data holding 4 values */
public interface Observer4<A, B, C, D> {
    void onChanged(A a, B b, C c, D d);
}
