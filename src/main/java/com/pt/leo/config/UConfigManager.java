/*
 * Singleton that keeps the app's remote key-value configuration as a JSONObject on top of the base
 * repository, with a 10-minute refresh gap. The constructor observes the repository's LiveData
 * forever, copying each value into mConfig and firing mConfigUpdate, so readers use the getters
 * and listen to configUpdateNotify. Until a value arrives the getters read an empty default object
 * and return their fallbacks. Remote data comes from a GET request whose body is a JSON object
 * with code 200 and a data object, and it reaches observers as soon as it is fetched.
 */
package com.pt.leo.config;

import androidx.lifecycle.Observer;

import com.pt.leo.api.BaseRequest;
import app.util.Logger;
import com.xiaomi.exlivedata.EventLiveData;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UConfigManager extends BaseConfigRepository<JSONObject> implements ConfigManager {

    private static final String TAG = "UConfigManager";
    private static final String CACHE_KEY = "u_config_cache_key";
    private static final String LAST_FETCH_TIME_KEY = "u_config_last_fetch_key";
    private final EventLiveData<Void> mConfigUpdate = new EventLiveData<>();
    private JSONObject mConfig;
    private final JSONObject mDefault = new JSONObject();

    private static volatile UConfigManager sInstance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (UConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new UConfigManager();
                }
            }
        }
        return sInstance;
    }

    private UConfigManager() {
        super(CACHE_KEY, LAST_FETCH_TIME_KEY, TimeUnit.MINUTES.toMillis(10));
        // This observer is never removed, so it lives as long as the singleton.
        getConfig().observeForever(new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject o) {
                mConfig = o;
                mConfigUpdate.action();
            }
        });
    }

    @Override
    protected Flowable<JSONObject> getRemote() {
        return new UConfigRequest().request()
                .map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject jsonObject) throws Exception {
                        // Example: {"code":200,"data":{"a":1}} yields {"a":1}; optJSONObject gives
                        // null when data is missing or is not an object.
                        final int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            return data;
                        }
                        return  null;
                    }
                })
                .toFlowable();
    }

    @Override
    protected Flowable<JSONObject> getDefaultConfig() {
        return Flowable.just(mDefault);
    }

    @Override
    protected JSONObject convertFromJsonText(String json) {
        // Malformed text returns null instead of throwing, and checkIllegal then rejects it, so
        // the empty default is used.
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    @Override
    protected String convertToJsonText(JSONObject data) {
        return data.toString();
    }

    @Override
    protected boolean useNewConfigImmediately(JSONObject newConfig) {
        // Unlike the base, any non-null remote result is emitted right away and reaches observers
        // through the LiveData.
        return checkIllegal(newConfig);
    }

    @Override
    public EventLiveData<Void> configUpdateNotify() {
        return mConfigUpdate;
    }

    @Override
    public Object get(String key) {
        final JSONObject object = mConfig == null ? mDefault : mConfig;
        // A key whose value is JSON null passes has and returns JSONObject.NULL rather than null.
        if (!object.has(key)) {
            return null;
        }
        return object.opt(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        final JSONObject object = mConfig == null ? mDefault : mConfig;
        return object.optString(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        final JSONObject object = mConfig == null ? mDefault : mConfig;
        // optInt coerces numbers and numeric strings, so 3.7 or "3.7" yields 3; other values give
        // the fallback.
        return object.optInt(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        final JSONObject object = mConfig == null ? mDefault : mConfig;
        return object.optDouble(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        final JSONObject object = mConfig == null ? mDefault : mConfig;
        return object.optBoolean(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        final JSONObject object = mConfig == null ? mDefault : mConfig;
        return object.optLong(key, defaultValue);
    }

    @Override
    protected boolean checkIllegal(JSONObject object) {
        return object != null;
    }

    private static class UConfigRequest  extends BaseRequest {
        public Single<JSONObject> request() {
            return requestDataInternal("GET", "/info/getConfigInfo", null)
                    .map(new Function<ResponseBody, JSONObject>() {
                        @Override
                        public JSONObject apply(ResponseBody responseBody) throws Exception {
                            // The body text is logged in full and then parsed; invalid JSON throws
                            // JSONException, which ends the refresh and is only logged by
                            // refreshConfig.
                            final String jsoon = responseBody.string();
                            Logger.i(TAG, jsoon);
                            return new JSONObject(jsoon);
                        }
                    })
                    ;
        }
    }

}
