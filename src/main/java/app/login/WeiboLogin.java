package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import c.t.a.c.f.b_2;
import c.t.a.c.f.d_2;
import c.t.a.c.f.f_2;
import c.t.a.c.f.h.a_2;

import io.reactivex.annotations.NonNull;

public class WeiboLogin implements f_2, LoginHandler {

    public a_2 ssoHandler;
    public b_2 authInfo;
    public LoginListener listener;

    public String openId;
    public String accessToken;

    public String platform = "weibo";

    public WeiboLogin(@NonNull LoginListener listener, @NonNull Context c2) {
        this.listener = listener;
        //微博登录授权认证注册
        authInfo = new b_2(c2, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        c.t.a.c.b_2.c(c2, authInfo);
        ssoHandler = new a_2((Activity) c2);
        c.t.a.c.n.f_2.d(c2, authInfo);
    }

    @Override
    public void startAuth(Activity activity) {
        ssoHandler.d(this);
    }

    @Override
    public void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.c(requestCode, resultCode, data);
        }
    }

    @Override
    public void b(d_2 response) {
        accessToken = response.f();
        openId = response.g();
        // 3: Weibo login type
        listener.onLoginSuccess(accessToken, String.valueOf(3), platform, openId);
    }

    @Override
    public void cancel() {
        listener.onCancel();
    }

    @Override
    public void e(c.t.a.c.f.g_2 error) {
        listener.onLoginFailed();
    }

    @Override
    public void release() {
        //no_op
    }

}
