/*
 * Gives each shared-preferences key one cached MutableLiveData, decoded with Jackson from the
 * stored JSON or else the default, and writes every value it later holds back as JSON; the two
 * getSPLiveData overloads differ only in how they build the JavaType passed to get.
 */
package com.xiaomi.exlivedata.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.xiaomi.exlivedata.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import app.util.JsonUtils;
import app.util.Logger;

/**
 * live data kept in shared preferences (as JSON): each key has one live data, loaded at the first
 * request and written back whenever its value is set
 */
@SuppressWarnings("unchecked")
public class SPLiveDataStore {

    private static SPLiveDataStore instance;
    private final SharedPreferences prefs;
    private final Map<String, MutableLiveData<?>> cache = new HashMap<>();

    private SPLiveDataStore(Context context) {
        // Uses the application context so the singleton holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences("sp_live_data", Context.MODE_PRIVATE);
    }

    public static synchronized SPLiveDataStore getInstance(Context context) {
        // Only the first caller's context is used.
        if (instance == null) instance = new SPLiveDataStore(context);
        return instance;
    }

    /** for values whose class is that of the default (numbers, booleans, strings) */
    public <T> MutableLiveData<T> getSPLiveData(String key, T defaultValue) {
        // A null default reads stored JSON back in Jackson's generic Object form, e.g. a map for a
        // JSON object.
        return get(key, defaultValue, defaultValue == null ? JsonUtils.MAPPER.constructType(Object.class)
                : JsonUtils.MAPPER.constructType(defaultValue.getClass()));
    }

    public <T> MutableLiveData<T> getSPLiveData(String key, T defaultValue, TypeReference<T> type) {
        return get(key, defaultValue, JsonUtils.MAPPER.getTypeFactory().constructType(type));
    }

    private synchronized <T> MutableLiveData<T> get(String key, T defaultValue, JavaType type) {
        // The cached instance keeps the type of its key's first request, so each key must be asked
        // for with one type.
        MutableLiveData<T> data = (MutableLiveData<T>) cache.get(key);
        if (data == null) {
            T value = defaultValue;
            String json = prefs.getString(key, null);
            if (json != null) {
                try {
                    value = JsonUtils.MAPPER.readValue(json, type);
                } catch (Exception e) {
                    // Unreadable JSON is logged and the default is kept.
                    Logger.logException(e, "SPLiveDataStore read " + key);
                }
            }
            data = new MutableLiveData<>(value);
            data.observeForever(v -> {
                try {
                    prefs.edit().putString(key, JsonUtils.toJson(v)).apply();
                } catch (Exception e) {
                    Logger.logException(e, "SPLiveDataStore write " + key);
                }
            });
            // Later requests for this key get this instance, and their default is ignored.
            cache.put(key, data);
        }
        return data;
    }
}
