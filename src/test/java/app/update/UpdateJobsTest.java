/*
 * Drives the app's update flow from the automatic check through to the install step. It counts the
 * version checks that the API server behind LeoTestApp.standIn() records. It then checks that an
 * unforced tryCheckUpdate makes no new request, while a forced one does. Next it starts
 * MainActivity twice, waits for the UpdateDialog, checks its release notes and confirms it, which
 * stores a download id. Last, it writes a file that is not a signed APK into Downloads and checks
 * that installApk starts no activity.
 */
package app.update;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import app.repository.MainTabManager;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update check (once a day unless forced), its dialog at the start, the download, and no install of an APK that is not signed as the app. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    /**
     * Reads the count under "versionChecks" in the server's data; Jackson's path().asInt() gives 0
     * when the field is absent.
     */
    private static int checks() {
        return LeoTestApp.standIn().data.path("versionChecks").asInt();
    }

    @Test
    public void updateCheckDialogDownloadAndSignatureCheck() throws Exception {
        int before = checks();
        MainTabManager tabs = MainTabManager.getInstance();
        // await idles the main looper until the start's own check sets hasUpdate to true, so
        // exactly one check has been recorded by then.
        await(() -> Boolean.TRUE.equals(tabs.hasUpdate.getValue()));
        assertEquals(before + 1, checks());
        tabs.updateRepository.tryCheckUpdate(false);
        // The pause and idle give any request that the unforced call might start time to reach the
        // server before the count is compared again.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("checked at most once in 24 hours", before + 1, checks());
        // Passing true forces the check past the 24-hour limit, so the count goes from before + 1
        // to before + 2.
        tabs.updateRepository.tryCheckUpdate(true);
        await(() -> checks() == before + 2);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The storage permission and an installed package with the download provider's name are
        // set up before the dialog's confirm button is clicked.
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo(); // the system's download provider
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        Robolectric.buildActivity(MainActivity.class).setup(); // the first start: its permission guide, agreed to
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(MainActivity.class).setup(); // the next start
        // The update dialog is awaited only after the second start, because the first start's
        // dialog is the permission guide.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新的点赞表情\n修复已知问题", ((TextView) dialog.findViewById(R.id.dialogUpdateContent)).getText().toString());
        dialog.findViewById(R.id.dialogUpdateConfirm).performClick();
        // A value other than -1 means a download id was stored when confirm was clicked.
        assertNotEquals("the APK download was queued", -1L, UpdaterUtils.getStoredDownloadId());
        assertTrue(tabs.updateDialogShown.getValue());

        // The fake file goes where the downloaded APK lives: public Downloads under
        // ApkDownloader.APK_NAME.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ApkDownloader.APK_NAME);
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not an apk signed as com.pt.leo".getBytes());
        }
        // Earlier starts left intents in the queue; clearing them means getNextStartedActivity
        // sees only what installApk starts.
        shadowOf(app).clearNextStartedActivities();
        UpdaterUtils.installApk(app, android.net.Uri.fromFile(apk));
        assertNull("the installer is not started", shadowOf(app).getNextStartedActivity());
    }
}
