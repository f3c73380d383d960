package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Umeng share SDK's platform keys, not the real SDK: the keys are kept. */
public class PlatformConfig {
    public static final Map<String, String[]> keys = new HashMap<>();

    public static void setWeixin(String appId, String secret) {
        keys.put("WEIXIN", new String[]{appId, secret});
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("QQ", new String[]{appId, appKey});
    }
}
