package com.xiaomi.exlivedata.observer;

/** Observer of a live data holding 4 values. */
public interface Observer4<A, B, C, D> {
    void onChanged(A v1, B v2, C v3, D v4);
}
