package app.util.cache;

import androidx.annotation.Nullable;

import app.livedata.m0;

import java.util.HashMap;

/**
 * Automatically creates the value holder when the key has none yet
 */
public class ValueMap<K, V> extends HashMap<K, m0<V>> {

    @Nullable
    @Override
    public m0<V> get(@Nullable Object key) {
        synchronized (this) {
            m0<V> value = super.get(key);
            if (value == null) {
                value = new m0<>();
                super.put((K) key, value);
            }
            return value;
        }
    }

    public void putValue(K key, V value) {
        synchronized (this) {
            get(key).setValue(value);
        }
    }

}
