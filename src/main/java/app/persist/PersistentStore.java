package app.persist;

import android.content.Context;

import androidx.annotation.NonNull;

import app.livedata.MutableLiveData2;
import app.persist.impl.TypeUtils;

import java.util.HashMap;
import java.util.Map;

public class PersistentStore {
    /**
     * Static, so all instances share one LiveData per key. Later lookups of a key return the
     * cached object and ignore their default and type.
     */
    public static Map<String, MutableLiveData2<?>> cache = new HashMap<>();
    public PersistStorage storage;
    public Context context;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    public static volatile PersistentStore instance = null;

    public PersistentStore(Context context) {
        // Keeps only the application context, so a passed Activity is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static PersistentStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PersistentStore.class) {
                if (instance == null)
                    instance = new PersistentStore(context);
            }
        }
        return instance;
    }

    private MutableLiveData2<?> getOrCreate(String key, Object defaultValue, TypeReference2<?> valueType) {
        if (storage == null)
            throw new IllegalArgumentException("mPersistStorage is NULL, please call 'setPersistStorage()' first");

        MutableLiveData2<?> mutableLiveData = cache.get(key);
        if (mutableLiveData == null) {
            // Storage is read once per key; after that the value comes from the cache.
            Object loaded = storage.read(context, key, defaultValue, valueType);
            mutableLiveData = new MutableLiveData2<>(loaded);
            // every new value is written back to the storage
            mutableLiveData.setOnValueChanged(next -> storage.write(context, key, next));
            cache.put(key, mutableLiveData);
        }
        return mutableLiveData;
    }

    /**
     * Get persist typed-MutableLiveData
     * @param defaultValue must non-null, must have same-type as typeReference.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData2<T> get(String key, @NonNull T defaultValue) {
        // The annotation is not enforced at runtime, and the default's class is the only type hint
        // here.
        if (defaultValue == null)
            throw new IllegalArgumentException("you must use non-null defaultValue in order to indicate the value type.");

        return getTyped(key, defaultValue, null);
    }

    /**
     * Get persist typed-MutableLiveData
     * @param defaultValue CAN BE null, if not null, must have same-type as typeReference.
     * @param valueType CAN BE null, if not null, required for Collection/Bean,
     *                  for Boolean/String/Integer/Long (primitive-types), does not matter, you can pass null typeReference.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData2<T> getTyped(String key, T defaultValue, TypeReference2<T> valueType) {
        if (defaultValue == null && valueType == null)
            throw new IllegalArgumentException("you must use non-null defaultValue or non-null typeReference in order to indicate the value type.");
        if (defaultValue != null && valueType != null && !TypeUtils.isAssignable(valueType, defaultValue.getClass()))
            throw new IllegalArgumentException("your defaultValue and typeReference must have same type");

        // The cast is unchecked; a key first cached with another type is returned as-is.
        return (MutableLiveData2<T>) getOrCreate(key, defaultValue, valueType);
    }

    /**
     * call this first !!!
     */
    public void setStorage(PersistStorage storage) {
        // Storage can be set only once, but passing null leaves it unset.
        if (this.storage != null)
            throw new IllegalArgumentException("can't change mPersistStorage");
        this.storage = storage;
    }
}
