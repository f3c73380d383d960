/*
 * Plays both sides of WeChat login. The test installs a package named com.tencent.mm, taps the
 * login button, then gives WeChat's reply by registering a code on the server. It delivers that
 * reply as a SendAuth.Resp intent to WXEntryActivity. It passes once a user id appears, the entry
 * activity finishes, and the stored user ties the login to the open id.
 */
package com.pt.leo.wxapi;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import app.repository.account.UserManager;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.ui.activity.LoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat login: the login screen asks WeChat; WeChat's answer (an auth code) reaches WXEntryActivity and becomes an account. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {
    @Test
    public void wechatCodeBecomesAnAccount() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0a0b0c")}; // not WeChat's own
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.weixin_login).performClick(); // the served WeChat SDK sends the request

        // WeChat's side: it hands out a code the server can exchange, and answers to <package>.wxapi.WXEntryActivity
        LeoTestApp.standIn().data.with("wxCodes").put("wx-code-1", "wx-open-1");
        // The reply carries wx-code-1, the code registered under wxCodes on the server with open
        // id wx-open-1, which the final check expects to see in the stored login.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-1";
        Bundle answer = new Bundle();
        // toBundle writes the response's fields into the bundle that becomes the intent's extras.
        resp.toBundle(answer);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // The value under _mmessage_checksum comes from a.a.a over the same content string, SDK
        // version and package given in the other extras, so changing any of them means passing the
        // new value there too.
        Intent intent = new Intent(login, WXEntryActivity.class).putExtras(answer)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Waits for the account to be created, then for the entry activity to finish, before
        // reading the server's user record.
        await(() -> UserManager.getInstance().getUserId() != null);
        await(entry::isFinishing);
        assertEquals("1:wx-open-1", LeoTestApp.standIn().find("users", "userId", UserManager.getInstance().getUserId()).path("login").asText());
    }
}
