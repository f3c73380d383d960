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

import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.permission.PermissionDialog;
import com.pt.leo.permission.PermissionRetainDialog;
import com.pt.leo.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** First launch: the permission guide; refusing shows the retain guide, agreeing asks for the permissions once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    private static AlertDialog click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void guideRetainThenAgree() {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(GuideManager.getInstance().showGuide(host, null, PermissionGuide.NAME_PERMISSION, false));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertTrue(click(DialogInterface.BUTTON_NEGATIVE) instanceof PermissionRetainDialog);
        assertTrue(click(DialogInterface.BUTTON_POSITIVE) instanceof PermissionDialog);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppSettings.isPermissionGuideShown());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse("shown once", GuideManager.getInstance().showGuide(host, null, PermissionGuide.NAME_PERMISSION, false));
    }
}
