/*
 * Logs in with Weibo through the Weibo SDK's SSO flow. The constructor registers the app key,
 * redirect URL and scope list, and startAuth calls SsoHandler.authorize with this object as
 * listener. onActivityResult2 passes the returned result to authorizeCallBack, and the
 * WbAuthListener callbacks report token and uid, cancel, or failure to the LoginListener.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.statistic.WBAgent;

import io.reactivex.annotations.NonNull;

public class WeiboLogin implements WbAuthListener, LoginHandler {

    public SsoHandler ssoHandler;
    public AuthInfo authInfo;
    public LoginListener listener;

    public String openId;
    public String accessToken;

    public String platform = "weibo";

    public WeiboLogin(@NonNull LoginListener listener, @NonNull Context context) {
        this.listener = listener;
        //微博登录授权认证注册
        authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(context, authInfo);
        // The context must be an Activity, because SsoHandler is built from a cast of it.
        ssoHandler = new SsoHandler((Activity) context);
        WBAgent.registerApp(context, authInfo);
    }

    @Override
    public void startAuth(Activity activity) {
        // The activity argument is ignored; authorization runs on the Activity given to the
        // constructor.
        ssoHandler.authorize(this);
    }

    @Override
    public void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        // ssoHandler is a public field that can be reassigned, so it is checked before the
        // callback is forwarded.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(Oauth2AccessToken response) {
        // The token's uid is reported as openId, and the platform name "weibo" fills the third
        // argument.
        accessToken = response.getToken();
        openId = response.getUid();
        // 3: Weibo login type
        listener.onLoginSuccess(accessToken, String.valueOf(3), platform, openId);
    }

    @Override
    public void cancel() {
        listener.onCancel();
    }

    @Override
    public void onFailure(WbConnectErrorMessage error) {
        listener.onLoginFailed();
    }

    @Override
    public void release() {
        //no_op
    }

}
