/*
 * Drives the in-app update flow. A GuideProvider decides whether the update dialog may appear and
 * builds it, tryUpdate starts the APK download and remembers its task id, and tryInstall and
 * startInstall hand the finished file to the system installer. The download id is stored in
 * preferences under a key taken from the current UpdateData, so each update payload keeps its own
 * id; when there is no payload, the id reads as -1.
 */
package com.pt.leo.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pt.leo.R;
import com.pt.leo.api.model.UpdateData;
import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.repository.UpdateRepository;
import app.ui.base.BaseActivity;
import com.pt.leo.util.PrefUtils;

import java.io.File;

public class UpdateGuideHelper {

    public static final String TAG = "UpdaterUtils";
    public static final String GUIDE_TAG_UPDATE = "update";

    public static GuideManager.GuideProvider createProvider() {
        return new GuideManager.GuideProvider() {
            @Override
            public boolean canGuideShown() {
                // The guide appears only while a new version exists and neither the guide nor the
                // red point has been shown for it.
                return UpdateRepository.getInstance().mHasNewVersion.getValue()
                        && !UpdateRepository.getInstance().mGuideShownThisVersion.getValue()
                        && !UpdateRepository.getInstance().mRedPointShownThisVersion.getValue();
            }

            @Override
            public Dialog createDialog(Context context) {
                // Marking the guide as shown before the dialog is built makes canGuideShown false
                // from then on for this version.
                UpdateRepository.getInstance().mGuideShownThisVersion.setValue(true);
                return new UpdateDialog((BaseActivity) context, R.layout.update_dialog,
                        new int[]{R.id.dialog_sure, R.id.update_close_button});
            }
        };
    }

    public static void tryInstall(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }

        // Only a download whose id matches the id stored for the current update is installed; any
        // other finished download id is ignored.
        if (id == getDownloadApkTaskId()) {
            tryInstall(context, downloadManager.getUriForDownloadedFile(id));
        }

    }

    public static void tryInstall(Context context, Uri fileLocationUri) {
        if (fileLocationUri != null) {
            Log.d(TAG, "file location " + fileLocationUri.toString());
            startInstall(context, fileLocationUri);
        } else {
            Log.d(TAG, "download failed");
        }
    }

    public static void tryUpdate(Activity activity) {
        long preId = getDownloadApkTaskId();
        // The previous id is passed to FileDownloadManager together with the link, and the id it
        // returns replaces the stored one.
        long id = FileDownloadManager.download(activity, UpdateRepository.getInstance().mUpdateData.getCurrentValue().apkLink, preId, new FileDownloadManager.DownloadListener() {
            @Override
            public void onSuccess(Uri uri) {
                tryInstall(activity, preId);
            }
        }, false);
        setDownloadApkTaskId(id);
    }

    public static void setDownloadApkTaskId(long id) {
        UpdateData updateData = UpdateRepository.getInstance().mUpdateData.getCurrentValue();
        if (updateData != null) {
            // With no update data the id is not saved, and getDownloadApkTaskId then reports -1.
            PrefUtils.putLong(updateData.toKey(), id);
        }
    }

    public static long getDownloadApkTaskId() {
        UpdateData updateData = UpdateRepository.getInstance().mUpdateData.getCurrentValue();
        if (updateData != null) {
            return PrefUtils.getLong(updateData.toKey(), -1L);
        }
        return -1L;
    }

    //安装应用
    public static void startInstall(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Log.i(TAG, "apk path is " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "leoUpdate.apk");
                // Get content uri
                Uri contentUri = FileProvider.getUriForFile(context
                        , "com.pt.leo.fileprovider"
                        , new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "leoUpdate.apk"));
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                context.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below N the download's own uri goes straight to the installer, and no exception is
            // caught on this path.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
