/*
 * Fetches the ad configuration as a string on a background thread and prefers a locally cached
 * copy. On a cache miss it reads the app key and token from ADTool, fills them into the service
 * URL and sends the package name as a parameter. A non-empty OK response is stored in PrefStore
 * for later calls. A missing key or token, a failed status, an empty body or a thrown error yields
 * null.
 */
package app.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.request.HttpRequest;
import app.request.RequestResult;
import app.request.RequestStatus;
import app.util.AppContext;
import app.util.Logger;
import app.util.PrefStore;

import com.quarivik.adkit.basics.constant.AppKey;
import com.xiaomi.polymer.ad.ADTool;

public class ConfigFetchTask extends AsyncTask<Void, Void, String> {

    /**
     * The prefs key under which the fetched config body is stored and looked up first.
     */
    public static final String CONFIG_CACHE_KEY = "key_val_config";
    /** The ad-config service's address is a setting: the system property leo.ad.config.url. */
    public String configUrl = System.getProperty("leo.ad.config.url", "https://ads-config.example") + "/api/sdk/v1/media/%1$s/services/query?token=%2$s";

    public PrefStore cache;

    /**
     * The store is obtained from AppContext here, so the context must be ready when the task is
     * built.
     */
    public ConfigFetchTask()  {
        cache = PrefStore.get(AppContext.getContext());
    }

    public String loadConfig(Void... params){
        String configFromCache=cache.getAsString(CONFIG_CACHE_KEY);
        if(!TextUtils.isEmpty(configFromCache)){
            Logger.debugLog("使用本地缓存的广告配置信息");
            return configFromCache;
        }
        AppKey appKey= ADTool.getADTool().getAppKey();
        if(appKey==null){
            Logger.debugLog("获取AppKey广告配置信息失败");
            return null;
        }
        String miAppKey=appKey.getMiAppKey();
        String miToken=appKey.getMiToken();
        if(TextUtils.isEmpty(miAppKey)){
            Logger.debugLog("获取AppKey广告配置信息 miAppKey = null");
            return null;
        }
        if(TextUtils.isEmpty(miToken)){
            Logger.debugLog("获取AppKey广告配置信息 miToken = null");
            return null;
        }
        // Fills %1$s with the app key and %2$s with the token, and overwrites the template held in
        // the field with the result.
        configUrl=String.format(configUrl,miAppKey,miToken);
        // The token is masked before the URL is logged.
        Logger.debugLog("获取广告配置信息 mAdUrl = "+configUrl.replace(miToken, "***"));

        HttpRequest request = new HttpRequest(configUrl);
        request.setEnabled(true);
        request.addParam("packageName", AppContext.getApplication().getPackageName());
        RequestResult requestResult = request.execute();
        String result = null;
        try {
            if (requestResult != null) {
                if (RequestStatus.OK == requestResult.getStatus()) {
                    result = requestResult.getData();
                    if (!TextUtils.isEmpty(result)) {
                        // Saved so that a later call can return from the cache check at the start
                        // without making a request.
                        cache.put(CONFIG_CACHE_KEY, result, 3600);
                        Logger.debugLog("服务器请求广告配置信息成功并且进行保存配置！");
                        return result;
                    }
                } else {
                    String msg="获取服务器广告配置信息失败，错误码为："+requestResult.getStatus();
                    Logger.debugLog(msg);
                }
            } else {
                Logger.debugLog("获取服务器广告配置信息失败，RequestResult = null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
    @Override
    protected String doInBackground(Void... params) {
        // AsyncTask runs this off the main thread; calling loadConfig directly runs the request on
        // the caller's thread instead.
        return loadConfig(params);
    }
}
