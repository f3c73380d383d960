package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * string store of the ad and config code; {@link #put(String, String, int)} values expire
 */
public class PrefStore {

    private static final String EXPIRY = "#expires_at";
    private static PrefStore instance;
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pref_store", Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) instance = new PrefStore(context);
        return instance;
    }

    public static PrefStore get(Context context) {
        return getInstance(context);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).remove(key + EXPIRY).apply();
    }

    /** the value, or null when none or expired (values kept by {@link #putString} don't expire) */
    public String getString(String key) {
        return getAsString(key);
    }

    /** keeps the value for {@code seconds} */
    public void put(String key, String value, int seconds) {
        prefs.edit().putString(key, value).putLong(key + EXPIRY, System.currentTimeMillis() + seconds * 1000L).apply();
    }

    /** the value, or null when none or expired */
    public String getAsString(String key) {
        long expiresAt = prefs.getLong(key + EXPIRY, Long.MAX_VALUE);
        if (System.currentTimeMillis() > expiresAt) {
            prefs.edit().remove(key).remove(key + EXPIRY).apply();
            return null;
        }
        return prefs.getString(key, null);
    }
}
