package com.xiaomi.polymer.ad;

import java.io.InputStream;
import java.util.Scanner;

import app.ad.sdk.AdSdkConfig;
import app.util.AppContext;

import com.quarivik.adkit.basics.constant.AppKey;

/** The ad kit's entry: the keys set up at start and the local ad-space config that backs the online one. */
public class ADTool {
    /** Asset holding the ad-space config used when the ad-config service gives none. */
    public static final String LOCAL_CONFIG_ASSET = "ad_space_config.json";
    private static final ADTool instance = new ADTool();

    public static ADTool getADTool() {
        return instance;
    }

    public AppKey getAppKey() {
        return AdSdkConfig.appKey;
    }

    /** The local config, or null when the app ships none. */
    public String getLocalConfig() {
        try (InputStream in = AppContext.getContext().getAssets().open(LOCAL_CONFIG_ASSET);
             Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
