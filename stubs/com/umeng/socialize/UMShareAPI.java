package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for the Umeng share SDK's sign-in entry, not the real SDK: no platform app (QQ) is
 * installed here, so a sign-in starts and is reported to the listener as failed.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new IllegalStateException(platform + " is not installed"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
