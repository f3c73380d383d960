package app.persist;

import android.content.Context;

public interface PersistStorage {
    /**
     * read value by `key` used for MutableLiveData
     * @return value that stored in persisted storage system
     */
    <T> Object read(Context context, String key, Object defaultValue, TypeReference2<T> typeReference2);

    /**
     * save value into persisted storage system
     */
    <T> void write(Context context, String key, T value);
}
