package com.sina.weibo.sdk.statistic;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Stand-in for the Weibo SDK's static helper that the app calls with its auth info after set-up
 * (obfuscated `c.t.a.c.n.f_2.d` in the code; its real name is not known), not the real SDK: it does nothing.
 */
public class WBAgent {
    public static void registerApp(Context context, AuthInfo info) {
    }
}
