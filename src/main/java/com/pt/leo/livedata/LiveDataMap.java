/*
 * HashMap whose get never returns null. On a missing key it stores and returns a new empty
 * MutableLiveData, so observers can subscribe before any value is set, and putValue updates that
 * holder; both lock on the map itself.
 */
package com.pt.leo.livedata;

import androidx.annotation.Nullable;

import com.xiaomi.exlivedata.MutableLiveData;

import java.util.HashMap;

/**
 * 建议只做缓存用，不要service层直接使用，避免内存泄漏
 */

public class LiveDataMap<K, V> extends HashMap<K, MutableLiveData<V>> {

    @Nullable
    @Override
    public MutableLiveData<V> get(@Nullable Object key) {
        synchronized (LiveDataMap.this) {
            MutableLiveData<V> ret = super.get(key);
            if (ret == null) {
                ret = new MutableLiveData<>();
                put((K)key, ret);
            }
            return ret;
        }
    }

    public void putValue(K key, V value) {
        synchronized (LiveDataMap.this) {
            get(key).setValue(value);
        }
    }
}
