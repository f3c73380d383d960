/*
 * Initializes the Baidu ad SDK at most once per sub key. initializedKeys is shared static state
 * that records which sub keys have completed a successful init.
 */
package ads.baidu;

import android.content.Context;
import android.text.TextUtils;

import app.util.Logger;

import app.mobads.sdk.BaiduSdk;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

import java.util.HashMap;
import java.util.Map;

public class BaiduInitializer {
    public static Map<String,String> initializedKeys = new HashMap<>();
    public static void initialize(Context context, ADOnlineConfig redirectConfig) {
        String baiduAppId = redirectConfig.appKey;
        String baiduSubId = redirectConfig.subKey;
        int style = redirectConfig.adStyle;
        // Configs missing either key are skipped silently and never recorded.
        if(TextUtils.isEmpty(baiduAppId)||TextUtils.isEmpty(baiduSubId)){
            return;
        }
        String initializedModule = baiduSubId;
        // The map stores each sub key as both key and value. A match means this module was already
        // initialized; different sub keys each trigger their own init call.
        if(TextUtils.equals(initializedKeys.get(initializedModule),initializedModule)){
            return;
        }
        try {
            BaiduSdk.init(context);
            // The key is recorded only after init succeeds, so a failed init is retried on the
            // next call.
            initializedKeys.put(initializedModule,initializedModule);
            Logger.info("百度广告初始化成功:appKey="+baiduAppId+",subKey="+baiduSubId+",style="+style);
        } catch (Exception e) {
            Logger.error( "初始化百度广告失败:"+e.getMessage());
        }
    }
}
