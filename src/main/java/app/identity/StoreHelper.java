/*
 * Static shortcuts into the VaultClient instance for a context; both load forms also pass the key
 * that KeyProvider returns for that same context, and the async form hands its callback through.
 */
package app.identity;

import android.content.Context;

import app.vault.core.client.VaultClient;
import app.vault.core.keys.KeyProvider;

public class StoreHelper {
    public static String load(String key, String content, Context context) {
        return VaultClient.getInstance(context).load(key, content, getKey(context));
    }
    public static void loadAsync(String key, String content, Context context, ResultCallback callback) {
        VaultClient.getInstance(context).loadAsync(key, content, getKey(context), callback);
    }

    public static String getKey(Context context) {
        return KeyProvider.getKey(context);
    }

}
