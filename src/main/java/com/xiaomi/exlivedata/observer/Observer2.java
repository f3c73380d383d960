package com.xiaomi.exlivedata.observer;

/** Observer of a live data holding 2 values. */
public interface Observer2<A, B> {
    void onChanged(A v1, B v2);
}
