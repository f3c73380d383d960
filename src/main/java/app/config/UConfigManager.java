/*
 * Holds a process-wide JSON configuration read through typed getters, which fall back to the
 * defaults object when nothing has loaded. Construction blocks briefly on the stored copy, then
 * observes the base LiveData so that every later value replaces config and fires changeSignal.
 * load starts the base chain. Its network step requests the config endpoint, keeps only the data
 * object of a response with code 200, and pushes that object to observers right away.
 */
package app.config;

import android.os.SystemClock;

import androidx.lifecycle.Observer;

import app.api.ApiRequest;
import app.livedata.EventLiveData;
import app.util.Logger;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UConfigManager extends BaseConfigRepository<JSONObject> implements ConfigReader {
    public static final String TAG2 = "UConfigManager";
    public static final String CACHE_KEY = "u_config_cache_key";
    public static final String LAST_FETCH_KEY = "u_config_last_fetch_key";

    /**
     * Double-checked locking in getInstance relies on this being volatile, so other threads see a
     * fully built instance.
     */
    public static volatile UConfigManager instance;
    public final EventLiveData<Void> changeSignal = new EventLiveData<>();

    public JSONObject config;
    /**
     * Nothing in this class adds keys, so both fetchRemote and the getters fall back to an empty
     * object.
     */
    public final JSONObject defaults = new JSONObject();

    public static ConfigReader getInstance() {
        if (instance == null) {
            synchronized (UConfigManager.class) {
                if (instance == null) {
                    instance = new UConfigManager();
                }
            }
        }
        return instance;
    }

    public UConfigManager() {
        super(CACHE_KEY, LAST_FETCH_KEY, TimeUnit.MINUTES.toMillis(10));

        try {
            // The disk read runs on the io scheduler while this thread waits up to 3 seconds; a
            // timeout, an empty store or unparsable text is logged and leaves config null, so the
            // getters use defaults.
            long t = SystemClock.elapsedRealtime();

            //同步读取本地缓存，最多等待3秒
            config = loadFromDisk().toFuture().get(3, TimeUnit.SECONDS);
            Logger.log(TAG2, "init from disk, cost:" + (SystemClock.elapsedRealtime() - t));
        } catch (Exception err) {
            Logger.logError(TAG2, err);
        }

        // Each value from the base chain, whether stored, fallback or refreshed, replaces config
        // before changeSignal notifies listeners, so they read the new values.
        getLiveData().observeForever(new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject data) {
                config = data;
                changeSignal.emit();
            }
        });
    }

    @Override
    public void load(CompositeDisposable disposable) {
        subscribe(disposable);
    }

    @Override
    public EventLiveData<Void> getChangeSignal() {
        return changeSignal;
    }

    @Override
    public boolean isValid(JSONObject data) {
        return data != null;
    }

    @Override
    public boolean useNewConfigImmediately(JSONObject data) {
        return isValid(data);
    }

    /**
     * Returning null for bad JSON makes isValid reject it, so loadFromDisk fails and the base
     * chain falls back to fetchRemote.
     */
    @Override
    public JSONObject parseCache(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException err) {
            Logger.logError(TAG2, err);
            return null;
        }
    }

    @Override
    public String serialize(JSONObject data) {
        return data.toString();
    }

    @Override
    public Flowable<JSONObject> fetchRemote() {
        return Flowable.just(defaults);
    }

    /**
     * A key present with a JSON null value returns JSONObject.NULL, not Java null.
     */
    @Override
    public Object get(String key) {
        JSONObject conf = config != null ? config : defaults;
        if (!conf.has(key)) {
            return null;
        }
        return conf.opt(key);
    }

    /**
     * optInt coerces numbers and numeric strings: {"a":"12"} gives 12, while {"a":"x"} gives the
     * fallback.
     */
    @Override
    public int getInt(String key, int fallback) {
        JSONObject conf = config != null ? config : defaults;
        return conf.optInt(key, fallback);
    }

    @Override
    public double getDouble(String key, double fallback) {
        JSONObject conf = config != null ? config : defaults;
        return conf.optDouble(key, fallback);
    }

    @Override
    public long getLong(String key, long fallback) {
        JSONObject conf = config != null ? config : defaults;
        return conf.optLong(key, fallback);
    }

    @Override
    public boolean getBoolean(String key, boolean fallback) {
        JSONObject conf = config != null ? config : defaults;
        return conf.optBoolean(key, fallback);
    }

    @Override
    public String getString(String key, String fallback) {
        JSONObject conf = config != null ? config : defaults;
        return conf.optString(key, fallback);
    }

    @Override
    public Flowable<JSONObject> fetchFromNetwork() {
        // Only a response with code 200 and an object under data passes; anything else yields an
        // empty stream, so the refresh stores nothing and lastFetchKey keeps its old time.
        return new ConfigInfoRequest().fetchConfigInfo()
                .filter(obj -> obj.optInt("code") == 200 && obj.optJSONObject("data") != null)
                .map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(JSONObject obj) throws Exception {
                        if (obj.optInt("code") == 200) {
                            return obj.optJSONObject("data");
                        }
                        return null;
                    }
                }).toFlowable();
    }

    public static class ConfigInfoRequest extends ApiRequest {

        /**
         * The body is read once as text and logged in full before parsing; a non-JSON body makes
         * new JSONObject throw, which surfaces as an error of the Single.
         */
        public Single<JSONObject> fetchConfigInfo() {
            return requestRaw("GET", "/info/getConfigInfo", null)
                    .map(new Function<ResponseBody, JSONObject>() {
                        @Override
                        public JSONObject apply(ResponseBody res) throws Exception {
                            String body = res.string();
                            Logger.log("UConfigManager", body);
                            return new JSONObject(body);
                        }
                    });
        }
    }
}
