/*
 * Logs in through third-party login and checks that the server data holds the session token. Then
 * it works SettingsActivity. Flipping the auto-play switch must change AppSettings at once. The
 * agreement row must start WebViewActivity with the agreement URL. Logout must finish the screen,
 * remove the token from the server data and clear the user id.
 */
package com.pt.leo.ui;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import app.repository.account.UserManager;
import app.util.AppSettings;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.repository.newRepository.UserSelfRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: the auto-play switch is kept, the agreement opens in the web page, logout ends the session on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Test
    public void settingsAgreementAndLogout() throws Exception {
        // blockingGet waits on this thread for the login response; its token is the key the server
        // data keeps under tokens.
        String token = UserSelfRepository.loginByThird("settings-open-id", "access", "1", "设置测试").blockingGet().data.token;
        await(() -> UserManager.getInstance().getUserId() != null);
        assertTrue(LeoTestApp.standIn().data.path("tokens").has(token));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch autoPlay = settings.findViewById(R.id.auto_play_switch);
        // Setting the opposite of the current value keeps the check meaningful whichever value
        // earlier runs left stored.
        autoPlay.setChecked(!AppSettings.isAutoPlay());
        assertEquals(autoPlay.isChecked(), AppSettings.isAutoPlay());

        settings.findViewById(R.id.agreement).performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://web.example/agreement", web.getStringExtra("param_url"));
        // Building the web screen checks only that it starts from this intent.
        Robolectric.buildActivity(WebViewActivity.class, web).setup(); // the page is not fetched under Robolectric

        settings.findViewById(R.id.logout).performClick();
        await(settings::isFinishing);
        assertFalse("the server forgot the session", LeoTestApp.standIn().data.path("tokens").has(token));
        await(() -> UserManager.getInstance().getUserId() == null);
    }
}
