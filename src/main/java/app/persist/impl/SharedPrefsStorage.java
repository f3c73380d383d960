/*
 * Persists values under string keys in the app's default SharedPreferences. Boolean, String,
 * Integer and Long map to native preference types; any other value is written as JSON through the
 * JsonCodec and read back with the TypeReference2 the caller supplies. read picks its branch from
 * the default value's runtime class, or failing that from the exact requested type, while write
 * picks from the value's runtime class. A key must therefore be read as the same kind it was
 * written as.
 */
package app.persist.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.persist.PersistStorage;
import app.persist.TypeReference2;
import app.lib.livedata.persist.codec.JsonCodec;

public class SharedPrefsStorage implements PersistStorage {
    public final JsonCodec serializer;
    public SharedPrefsStorage(JsonCodec serializer) {
        this.serializer = serializer;
    }

    /**
     * the default shared preferences
     */
    private SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call creates a fresh editor, so every put or remove below applies a single change on
     * its own; apply updates memory at once and writes to disk asynchronously.
     */
    private SharedPreferences.Editor getEditor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }


    /////////////////////////////////////////////// primitives //////////////////////////////////////////////////////////

    private boolean getBoolean2(Context context, String name, boolean defaultVal) {
        return getPrefs(context).getBoolean(name, defaultVal);
    }

    private int getInt2(Context context, String name, int defaultVal) {
        return getPrefs(context).getInt(name, defaultVal);
    }

    private long getLong2(Context context, String name, long defaultVal) {
        return getPrefs(context).getLong(name, defaultVal);
    }

    private String getString2(Context context, String name, String defaultVal) {
        return getPrefs(context).getString(name, defaultVal);
    }


    private void putBoolean2(Context context, String name, boolean val) {
        getEditor(context).putBoolean(name, val).apply();
    }

    private void putInt2(Context context, String name, int val) {
        getEditor(context).putInt(name, val).apply();
    }

    private void putLong2(Context context, String name, long val) {
        getEditor(context).putLong(name, val).apply();
    }

    private void putString2(Context context, String name, String val) {
        getEditor(context).putString(name, val).apply();
    }

    /////////////////////////////////////////////// custom objects //////////////////////////////////////////////////////////
    private void putObject(Context context, String name, Object object) {
        String json = serializer.toJson(object);
        putString2(context, name, json);
    }

    /**
     * Returns defaultVal when the key is absent, the stored string is empty, or the codec decodes
     * to null; otherwise returns the decoded object. A Float saved by write, for instance, is
     * stored as JSON and comes back through here.
     */
    public Object loadSerialized(Context context, String name, TypeReference2 type, Object defaultVal) {
        String val = getString2(context, name, null);
        if (!TextUtils.isEmpty(val)) {
            Object temp = serializer.fromJson(val, type);
            if (temp != null)
                defaultVal = temp;
        }
        return defaultVal;
    }

    /////////////////////////////////////////////// remove item //////////////////////////////////////////////////////////
    private void remove2(Context context, String name) {
        getEditor(context).remove(name).apply();
    }

    //////////////////////////////////////////////// read from PersistStorage /////////////////////////////////////////////////////////
    /**
     * read value by `key` used for MutableLiveData
     *
     * @return value that stored in persisted storage system
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> Object read(Context context, String key, Object defaultValue, TypeReference2<T> valueType) {
        // Branch order matters: the default value's class wins over valueType, so a Boolean
        // default reads a boolean even if valueType names String. With a null default, valueType
        // must be exactly Boolean, String, Integer or Long for a native read; a null default with
        // Integer reads getInt with 0. A stored value of a different native kind makes
        // SharedPreferences throw ClassCastException.
        if (defaultValue instanceof Boolean || TypeUtils.isExactType(valueType, Boolean.class)) {
            return getBoolean2(context, key, defaultValue instanceof Boolean ? (Boolean) defaultValue : false);
        } else if (defaultValue instanceof String || TypeUtils.isExactType(valueType, String.class)) {
            return getString2(context, key, defaultValue instanceof String ? (String) defaultValue : null);
        } else if (defaultValue instanceof Integer || TypeUtils.isExactType(valueType, Integer.class)) {
            return getInt2(context, key, defaultValue instanceof Integer ? (Integer) defaultValue : 0);
        } else if (defaultValue instanceof Long || TypeUtils.isExactType(valueType, Long.class)) {
            return getLong2(context, key, defaultValue instanceof Long ? (Long) defaultValue : 0L);
        } else if (valueType != null) {
            return loadSerialized(context, key, valueType, defaultValue);
        } else {
            throw new ClassCastException("Value type for shared preference livedata is invalid");
        }
    }

    /////////////////////////////////////////////// write to PersistStorage /////////////////////////////////////////////////////////
    /**
     * save value into persisted storage system
     */
    @Override
    public <T> void write(Context context, String key, T value) {
        // Writing null deletes the key, so a later read returns the caller's default.
        if (value == null) {
            remove2(context, key);
        } else if (value instanceof Boolean) {
            putBoolean2(context, key, (Boolean) value);
        } else if (value instanceof String) {
            putString2(context, key, (String) value);
        } else if (value instanceof Integer) {
            putInt2(context, key, (Integer) value);
        } else if (value instanceof Long){
            putLong2(context, key, (Long) value);
        } else {
            // Non-native values, Float and Double included, are stored as a JSON string; reading
            // such a key through the String branch would return the raw JSON.
            putObject(context, key, value);
        }
    }
}
