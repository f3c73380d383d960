package com.pt.leo.wxapi;

import app.login.LoginHandler;
import app.login.WxLogin;

import com.pt.leo.loginentry.AuthorizeActivity;

/** The activity WeChat answers a sign-in request to: {@link WxLogin} takes the authorisation code from the intent. */
public class WXEntryActivity extends AuthorizeActivity {
    @Override
    protected LoginHandler createLoginHandler(int loginType) {
        return new WxLogin(this, this);
    }
}
