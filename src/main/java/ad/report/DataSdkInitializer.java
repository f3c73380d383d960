/*
 * Sets up the statistics SDK once an Application is available. Logging and sandbox are switched
 * off first, then the application and its header info are registered, and any Throwable is printed
 * instead of thrown.
 */
package ad.report;

import android.app.Application;

import app.util.AppContext;

import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * @description 用来初始化广告数据统计sdk，只做初始化
 */
public class DataSdkInitializer {

    public static void init() {
        Application application = AppContext.getApplication();
        if(application != null) {
            DataSDK.setLogEnabled(false);
            DataSDK.setSandboxEnabled(false);
            try {
                DataSDK.initApplication(application);
                DataSDK.initHInfo(application, DataSDK.getHInfo(application.getApplicationContext()));
            } catch (Throwable  e) {
                e.printStackTrace();
            }
        }
    }
}
