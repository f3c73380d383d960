/*
 * Drives the app self-update. A guide factory decides when to show UpdateDialog, downloadUpdate
 * starts the APK download through ApkDownloader and stores its id, and handleDownloadFinished
 * turns a finished download into an install. The download id lives in LocalStore under a key taken
 * from the current UpdateData, so saving, lookup and the completion check all depend on
 * MainTabManager's update repository. Before installing, the APK in the public Downloads folder
 * must carry the same package name and signature set as the running app.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.pt.leo.R;

import app.repository.MainTabManager;
import app.ui.base.BaseActivity;

import app.util.LocalStore;

import com.pt.leo.api.model.UpdateData;
import com.pt.leo.loginentry.GuideManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class UpdaterUtils {
    public static final String TAG = "UpdaterUtils";
    public static final String UPDATE_TYPE = "update";

    public static GuideManager.GuideDialogFactory createGuideProvider() {
        return new GuideManager.GuideDialogFactory() {

            @Override
            public boolean shouldShow() {
                // Shown only when an update exists, has not been shown yet and is not suppressed.
                // Each getValue() is unboxed, so all three flags must hold a non-null Boolean.
                return MainTabManager.getInstance().hasUpdate.getValue()
                        && !MainTabManager.getInstance().updateDialogShown.getValue()
                        && !MainTabManager.getInstance().updateSuppressed.getValue();
            }

            @Override
            public Dialog createDialog(
                    @NonNull Context context,
                    @Nullable Map<String, Object> data
            ) {
                // Marking it shown before building the dialog makes later shouldShow calls return
                // false while the flag stays true.
                MainTabManager.getInstance().updateDialogShown.setValue(true);
                // The context must be a BaseActivity. The confirm and cancel ids are the ones
                // UpdateDialog's own listener handles.
                UpdateDialog updateDialog = new UpdateDialog(
                        (BaseActivity) context,
                        R.layout.layout_dialog_update,
                        new int[]{R.id.dialogUpdateConfirm, R.id.dialogUpdateCancel}
                );
                return updateDialog;
            }
        };
    }

    public static long getStoredDownloadId() {
        UpdateData updateData = MainTabManager.getInstance().updateRepository.getUpdateData();
        // -1 means no id. It is returned when there is no update data or nothing is stored under
        // its key.
        long downloadId = -1;
        if (updateData != null) {
            downloadId = LocalStore.getLong(updateData.toKey(), -1L);
        }
        return downloadId;
    }

    public static void saveDownloadId(long downloadId) {
        UpdateData updateData = MainTabManager.getInstance().updateRepository.getUpdateData();
        // Without update data there is no key, so the id is not stored.
        if (updateData != null) {
            LocalStore.putLong(updateData.toKey(), downloadId);
        }
    }

    private static boolean hasSameSignature(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, has no signatures or belongs to another
            // package, before any comparison.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Signatures are compared as sets, so their order in either array does not matter, but
            // every signer must match on both sides.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception ex) {
            // Any failure, such as an unreadable file or a missing package, counts as a mismatch.
            ex.printStackTrace();
            return false;
        }
    }

    public static void installApk(Context context, Uri location) {
        // The signature check, and from N on the installer too, use this fixed Downloads path
        // rather than the location passed in; location is used only below N.
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ApkDownloader.APK_NAME);
        if (!hasSameSignature(context, apkFile)) {
            Log.d(TAG, "apk signature does not match the installed app");
            return;
        }
        // From N on the downloaded APK is handed to the installer through the FileProvider
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Log.i(TAG, "apk path is " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + ApkDownloader.APK_NAME);
                // The authority must match a FileProvider declared for the app. Otherwise
                // getUriForFile throws, the catch below logs it, and no install starts.
                Uri apkUri = FileProvider.getUriForFile(context, "com.pt.leo.fileprovider", apkFile);
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context may not be an activity. The grant flags
                // let the installer read the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
                context.startActivity(install);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Below N the DownloadManager URI is passed to the installer as it is.
            Intent apkIntent = new Intent(Intent.ACTION_VIEW);
            apkIntent.setDataAndType(location, "application/vnd.android.package-archive");
            apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(apkIntent);
        }
    }

    public static void handleDownloadFinished(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }

        // Completions for other downloads, or for an id that is no longer stored, are ignored.
        if (downloadId != getStoredDownloadId()) {
            return;
        }

        // getUriForDownloadedFile returns null when the download did not succeed, which
        // handleDownloadedUri logs as a failure.
        handleDownloadedUri(context, downloadManager.getUriForDownloadedFile(downloadId));
    }

    public static void handleDownloadedUri(Context context, @Nullable Uri uri) {
        if (uri != null) {
            Log.d(TAG, "file location " + uri.toString());
            installApk(context, uri);
        } else {
            Log.d(TAG, "download failed");
        }
    }

    public static void downloadUpdate(Activity activity) {
        // The previous id is passed so ensureDownloaded can take the earlier download into
        // account; the id it returns then replaces it in LocalStore.
        long lastDownloadId = getStoredDownloadId();
        // getUpdateData() must be non-null here, because apkLink is read from it without a check.
        long downloadId = ApkDownloader.ensureDownloaded(
                activity,
                MainTabManager.getInstance().updateRepository.getUpdateData().apkLink,
                lastDownloadId,
                new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onComplete(@Nullable Uri location) {
                        // The callback passes lastDownloadId, the id stored before this call, so
                        // handleDownloadFinished goes on only if that id still matches the stored
                        // one when the callback runs.
                        UpdaterUtils.handleDownloadFinished(activity, lastDownloadId);
                    }
                },
                false);
        // Saved after ensureDownloaded returns; getStoredDownloadId reads this value back in the
        // completion check.
        saveDownloadId(downloadId);
    }
}
