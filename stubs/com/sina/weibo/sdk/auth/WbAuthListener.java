package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK's sign-in callback, not the real SDK. */
public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage error);
}
