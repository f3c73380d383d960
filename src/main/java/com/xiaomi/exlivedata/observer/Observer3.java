package com.xiaomi.exlivedata.observer;

/** Observer of a live data holding 3 values. */
public interface Observer3<A, B, C> {
    void onChanged(A v1, B v2, C v3);
}
