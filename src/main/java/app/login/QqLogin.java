/*
 * Logs in with QQ through the UMeng share SDK. startAuth asks UMShareAPI for the QQ platform info
 * with this object as callback, and onActivityResult2 forwards the activity result back to the
 * SDK. The UMAuthListener callbacks turn success, error or cancel into the matching LoginListener
 * call.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class QqLogin implements UMAuthListener, LoginHandler {

    public UMShareAPI shareApi;
    public Activity activity;

    public String accessToken;
    public String appId;
    public String openId;

    public LoginListener listener;

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here.
     */
    public QqLogin(@NonNull LoginListener listener, Context c) {
        this.listener = listener;
        this.activity = (Activity) c;
        appId = "YOUR_QQ_APP_ID";
        shareApi = UMShareAPI.get(c);
    }

    @Override
    public void startAuth(Activity activity) {
        shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ, this);
    }

    @Override
    public void onActivityResult2(@NonNull Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        // Only the openid and access_token entries are read. If either is absent, its field keeps
        // its earlier value, possibly null, and is still passed to the listener.
        for (String key : map.keySet()) {
            if (key.equals("openid")) {
                openId = map.get("openid");
            }
            if (key.equals("access_token")) {
                accessToken = map.get("access_token");
            }
        }

        // 2: QQ login type
        listener.onLoginSuccess(accessToken, String.valueOf(2), appId, openId);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        listener.onLoginFailed();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        listener.onCancel();
    }

}
