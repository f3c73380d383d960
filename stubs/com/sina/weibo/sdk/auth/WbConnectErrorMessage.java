package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK's sign-in error, not the real SDK. */
public class WbConnectErrorMessage {
    public final String errorMessage;

    public WbConnectErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
