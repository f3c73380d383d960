/*
 * Weibo login through the SSO handler. The constructor registers the app key, redirect address and
 * permission scope with the SDK, and tryLogin starts client SSO authorization. The host activity
 * must forward onActivityResult so authorizeCallBack can call onSuccess, cancel or onFailure,
 * which map to the callback.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.web.WeiboPageUtils;

import io.reactivex.annotations.NonNull;

public class WbAuthImpl implements WbAuthListener,  AuthorizeInterface {

    private String oAuthKey;
    private LoginAuthCallback callback;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private String accessToken;
    private String openId;

    public WbAuthImpl(@NonNull LoginAuthCallback callback, @NonNull Context context) {
        this.callback = callback;
        this.oAuthKey = "weibo";
        mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(context, mAuthInfo);
        // SsoHandler needs an Activity, so the context must be one or this cast throws
        // ClassCastException.
        mSsoHandler = new SsoHandler((Activity) context);
        WeiboPageUtils.getInstance(context, mAuthInfo);
    }

    @Override
    public void tryLogin(Activity activity) {
        // The activity argument is ignored; the one given to the constructor hosts the
        // authorization.
        mSsoHandler.authorizeClientSso(this);
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        accessToken = oauth2AccessToken.getToken();
        // The Weibo uid is passed as the open id, with "3" as the second argument.
        openId = oauth2AccessToken.getUid();
        callback.onComplete(accessToken, String.valueOf(3), oAuthKey, openId);
    }

    @Override
    public void cancel() {

        callback.onCancel();
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        callback.onError();
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void cancelOberserve() {

    }
}
