package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's sign-in entry, not the real SDK: when the platform's app is not
 * installed the sign-in is reported as failed; when it is, the user's authorisation (openid from the
 * device's id, a fresh access token) is handed to the listener.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String pkg = platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.sina.weibo";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            listener.onError(platform, 0, new IllegalStateException(platform + " is not installed"));
            return;
        }
        // Made up here, unlike the Umeng SDK, which gets openid and token from the platform's own
        // sign-in.
        java.util.Map<String, String> auth = new java.util.HashMap<>();
        auth.put("openid", platform + "-" + android.provider.Settings.Secure.getString(activity.getContentResolver(), "android_id"));
        auth.put("access_token", java.util.UUID.randomUUID().toString());
        listener.onComplete(platform, 0, auth);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
