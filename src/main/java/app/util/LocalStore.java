/*
 * Wraps the default shared preferences of the AppContext application. Each put uses apply, so
 * later reads see the value at once while the disk write happens in the background. A list goes
 * through the shared JSON mapper and is stored as one string.
 */
package app.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.type.CollectionType;

import java.util.List;
import java.util.Set;

/**
 * key-value store of the app (default shared preferences); lists are kept as JSON
 */
public class LocalStore {

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    public static String getString(String key, String def) { return prefs().getString(key, def); }
    public static void putString(String key, String value) { prefs().edit().putString(key, value).apply(); }
    public static int getInt(String key, int def) { return prefs().getInt(key, def); }
    public static void putInt(String key, int value) { prefs().edit().putInt(key, value).apply(); }
    public static long getLong(String key, long def) { return prefs().getLong(key, def); }
    public static void putLong(String key, long value) { prefs().edit().putLong(key, value).apply(); }
    public static boolean getBoolean(String key, boolean def) { return prefs().getBoolean(key, def); }
    public static void putBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
    public static Set<String> getStringSet(String key, Set<String> def) { return prefs().getStringSet(key, def); }
    public static void putStringSet(String key, Set<String> value) { prefs().edit().putStringSet(key, value).apply(); }

    /** the list stored under the key, or null when none (or unreadable) */
    public static <T> List<T> getList(String key, Class<T> type) {
        String json = getString(key, null);
        // A missing key gives null, not an empty list, so callers can tell "never stored" from
        // "stored empty".
        if (json == null) return null;
        try {
            // Builds the list type at run time from the Class argument; without it, elements would
            // come back as maps rather than the model type.
            CollectionType listType = JsonUtils.MAPPER.getTypeFactory().constructCollectionType(List.class, type);
            return JsonUtils.MAPPER.readValue(json, listType);
        } catch (Exception e) {
            Logger.logException(e, "LocalStore.getList " + key);
            return null;
        }
    }

    public static <T> void putList(String key, List<T> list) {
        try {
            // When serialization fails, nothing is written and the earlier value under the key
            // stays.
            putString(key, JsonUtils.toJson(list));
        } catch (Exception e) {
            Logger.logException(e, "LocalStore.putList " + key);
        }
    }
}
