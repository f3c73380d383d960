/*
 * A HashMap whose get never returns null: a missing key has a new empty MutableLiveData2 inserted
 * and returned, under the map's own lock.
 */
package app.util.cache;

import androidx.annotation.Nullable;

import app.livedata.MutableLiveData2;

import java.util.HashMap;

/**
 * Automatically creates the value holder when the key has none yet
 */
public class ValueMap<K, V> extends HashMap<K, MutableLiveData2<V>> {

    @Nullable
    @Override
    public MutableLiveData2<V> get(@Nullable Object key) {
        synchronized (this) {
            MutableLiveData2<V> value = super.get(key);
            if (value == null) {
                value = new MutableLiveData2<>();
                super.put((K) key, value);
            }
            return value;
        }
    }

    /**
     * Going through get makes sure the key has a holder before the value is set; taking the lock
     * again inside get works because Java monitors are reentrant.
     */
    public void putValue(K key, V value) {
        synchronized (this) {
            get(key).setValue(value);
        }
    }

}
