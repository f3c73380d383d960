/*
 * Drives the rating prompt through to the feedback screen. The test stores the current version
 * code as the last active version, with two earlier active days, so building MainActivity shows a
 * CommentGuideDialog. The dialog's feedback button must start FeedbackActivity. That screen is
 * built from the captured intent. It must refuse an empty send with a toast, and after text is
 * entered it must finish once the server data held by LeoTestApp.standIn() has the content. A
 * second MainActivity must not raise a new prompt.
 */
package com.pt.leo.ui;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.update.CommentGuideDialog;
import app.util.AppVersion;
import app.util.LocalStore;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rate-app prompt on the third active day of a version leads to app feedback; an empty feedback is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    @Test
    public void ratePromptThenFeedback() throws Exception {
        // Storing the installed version code makes this launch count as another active day of the
        // same version rather than the first day of a new one.
        LocalStore.putInt("last_active_version_code", AppVersion.getPackageInfo(RuntimeEnvironment.getApplication()).versionCode);
        LocalStore.putInt("active_count_in_this_version", 2); // two earlier active days
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof CommentGuideDialog);
        prompt.findViewById(R.id.feed_back).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent, rather than a fresh one, hands the feedback screen
        // whatever extras the dialog put on it.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        feedback.findViewById(R.id.feedback_send).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("视频加载有点慢");
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("13800000002");
        // Runs the main-thread work queued by the two text changes before the send tap, so the
        // click sees the entered text.
        shadowOf(Looper.getMainLooper()).idle();
        feedback.findViewById(R.id.feedback_send).performClick();
        await(feedback::isFinishing);
        // The first entry of appFeedbacks must hold exactly the typed content, which shows the
        // send reached the server data.
        assertEquals("视频加载有点慢", LeoTestApp.standIn().data.path("appFeedbacks").get(0).path("content").asText());

        Robolectric.buildActivity(MainActivity.class).setup(); // once a version
        // The check passes when the latest dialog is not a comment prompt, or is the same prompt
        // object shown earlier.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommentGuideDialog && ShadowDialog.getLatestDialog() != prompt);
    }
}
