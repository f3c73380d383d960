/*
 * Covers two login paths. In phone login, LoginActivity starts PhoneNumberLoginActivity, and
 * sending a captcha stores it in the server data under the number and disables the send button. A
 * wrong code then leaves no user id, while the right one finishes the screen with a user id and
 * shows the new account's name on the Mine tab. In QQ login, a package with the QQ name is
 * installed, the QQ button starts AuthorizeActivity, and that activity logs in and finishes
 * without further taps.
 */
package com.pt.leo.ui.activity;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.repository.account.UserManager;

import com.chaychan.library.BottomBarLayout;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen leads to phone login; a captcha is sent, a wrong one is refused, the right one logs in to a new account with its Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Test
    public void phoneLoginWithCaptcha() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Lets the login screen's posted setup work run before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.phone_num_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(PhoneNumberLoginActivity.class.getName(), next.getComponent().getClassName());

        PhoneNumberLoginActivity phone = Robolectric.buildActivity(PhoneNumberLoginActivity.class, next).setup().get();
        ((EditText) phone.findViewById(R.id.phone_num_input)).setText("13800000001");
        // Runs main-thread work from the text change so the send tap sees the entered number.
        shadowOf(Looper.getMainLooper()).idle();
        phone.findViewById(R.id.send_captcha).performClick();
        await(() -> LeoTestApp.standIn().data.path("captchas").has("13800000001"));
        await(() -> !phone.findViewById(R.id.send_captcha).isEnabled()); // the 60 s countdown runs
        // Reading the code the server stored lets the test type the right captcha without knowing
        // how it is made.
        String sent = LeoTestApp.standIn().data.path("captchas").path("13800000001").asText();

        // Picks a code that differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        ((EditText) phone.findViewById(R.id.captcha_input)).setText(wrong);
        shadowOf(Looper.getMainLooper()).idle();
        phone.findViewById(R.id.login_btn).performClick();
        // A toast appearing marks the refused attempt as handled before the user id is checked.
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull("a wrong captcha is refused", UserManager.getInstance().getUserId());

        ((EditText) phone.findViewById(R.id.captcha_input)).setText(sent);
        shadowOf(Looper.getMainLooper()).idle();
        phone.findViewById(R.id.login_btn).performClick();
        await(phone::isFinishing);
        await(() -> UserManager.getInstance().getUserId() != null);
        assertNotNull(UserManager.getInstance().getUserId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the new account's Mine tab
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(4).performClick();
        await(() -> main.findViewById(R.id.name) != null && main.findViewById(R.id.name).isShown());
        assertEquals("用户0001", ((TextView) main.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void qqLoginThroughAuthorizeActivity() throws Exception {
        // A PackageInfo with the QQ package name is installed in Robolectric's package manager
        // before the login screen is built.
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qq_login).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(com.pt.leo.loginentry.AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        android.app.Activity auth = Robolectric.buildActivity(com.pt.leo.loginentry.AuthorizeActivity.class, next).setup().get();
        await(() -> UserManager.getInstance().getUserId() != null);
        await(auth::isFinishing);
    }
}
