/*
 * QQ login through the Umeng share SDK. tryLogin asks the SDK for platform info with this object
 * as listener, and the host activity must forward onActivityResult so the SDK can finish. The
 * listener methods then relay the outcome to LoginAuthCallback.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class QQAuthImpl implements UMAuthListener,AuthorizeInterface {

    private LoginAuthCallback callback;
    private Activity activity;

    private String accessToken;
    private String openId;
    private String oAuthKey;
    private UMShareAPI umShareAPI;

    public QQAuthImpl(@NonNull LoginAuthCallback callback, Context context) {
        this.callback = callback;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        oAuthKey = "YOUR_QQ_APP_ID";
        umShareAPI = UMShareAPI.get(context);
    }

    @Override
    public void tryLogin(Activity activity) {
        umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, this);
    }

    @Override
    public void onActivityResult(@NonNull Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> stringStringMap) {

        // Keys other than openid and access_token are ignored; a missing key leaves the earlier
        // value, which is null on first use.
        for (String key : stringStringMap.keySet()) {
            if(key.equals("openid")){
                openId = stringStringMap.get("openid");
            }
            if(key.equals("access_token")){
                accessToken = stringStringMap.get("access_token");
            }
        }

        // QQ results pass "2" as the second argument, where WeChat passes "1" and Weibo "3".
        callback.onComplete(accessToken, String.valueOf(2), oAuthKey, openId);

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        callback.onError();

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        callback.onCancel();

    }

    @Override
    public void cancelOberserve() {

    }
}
