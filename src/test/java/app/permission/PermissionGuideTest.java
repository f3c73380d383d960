/*
 * Drives a first launch: SplashActivity starts MainActivity, and MainActivity shows a
 * PermissionDialog. Declining it brings up a PermissionRetainDialog, and accepting that returns to
 * the guide. Accepting the guide records it as shown and requests storage permission. The click
 * helper presses a button on the newest dialog and returns whatever dialog is newest afterwards,
 * so each assertion checks the dialog the previous button produced.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.util.AppSettings;

import com.pt.leo.permission.PermissionDialog;
import com.pt.leo.permission.PermissionRetainDialog;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** First start from the launcher: the permission guide; refusing shows the retain guide, agreeing asks for the permissions once; not shown at the next start. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    private static AlertDialog click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted, so the dialog it opens is showing before the newest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstStartShowsGuideOnceRetainThenAgree() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the intent the splash started, so it receives the same launch
        // the splash handed over.
        MainActivity host = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertTrue(click(DialogInterface.BUTTON_NEGATIVE) instanceof PermissionRetainDialog);
        assertTrue(click(DialogInterface.BUTTON_POSITIVE) instanceof PermissionDialog);
        // Kept so the final check can tell this dialog apart from one shown by the next start.
        AlertDialog agreed = click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppSettings.isPermissionGuideShown());
        // The first permission in the last request the host made.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start
        // The newest dialog may still be the agreed one, because a start that shows nothing adds
        // no dialog; the check fails only when a different PermissionDialog appeared.
        assertFalse("shown once", ShadowDialog.getLatestDialog() instanceof PermissionDialog && ShadowDialog.getLatestDialog() != agreed);
    }
}
