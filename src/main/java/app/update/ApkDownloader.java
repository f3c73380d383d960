/*
 * Wraps Android's DownloadManager to fetch a URL into the public Downloads directory, saved either
 * under the fixed update APK name or under a name taken from the URL. ensureDownloaded is the
 * entry point. It checks that the system downloads provider is enabled, then looks up the status
 * of a previously returned download id. Based on that status it reuses the id, hands the finished
 * file's Uri to the callback, or enqueues a new request through startDownload2. Callers keep the
 * returned id and pass it back on later calls; the only shared state is the static downloadIds
 * set.
 */
package app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pt.leo.R;

import app.ui.ToastUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ApkDownloader {
    public static final String TAG = "FileDownloadManager";
    public static final String APK_NAME = "leoUpdate.apk";

    /**
     * Shared by all callers and never cleared here; only downloads enqueued with generated file
     * names add their id, so the fixed-name APK download is not recorded.
     */
    public static final Set<Long> downloadIds = new HashSet<>();

    public interface DownloadCallback {
        void onComplete(@Nullable Uri deviceFileLoc);
    }

    public static DownloadManager getDownloadManager(Context mContext) {
        Context context = mContext.getApplicationContext();
        return (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Removes an earlier copy of the fixed-name APK so a new fixed-name download can take the same
     * path.
     */
    public static void deleteOldApk() {
        File pathToFileInExternalStorage = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                APK_NAME);
        if (pathToFileInExternalStorage.exists()) {
            pathToFileInExternalStorage.delete();
        }
    }

    /**
     * Returns the id to keep: -1 when the downloads provider is disabled, a new id when none was
     * stored or the old one cannot be reused, otherwise the same id. For example, stored id 42
     * with status SUCCESSFUL and a callback gives the callback the file Uri and returns 42; if
     * that Uri is null, a new download replaces it.
     */
    public static long ensureDownloaded(
            Context context,
            String downloadUrl,
            long downloadId,
            DownloadCallback callback,
            boolean startFileName
    ) {
        if (!isDownloadManagerEnabled(context)) {
            ToastUtils.showText(context, context.getText(R.string.download_manager_disabled), Toast.LENGTH_SHORT);
            // The settings screen is opened after the toast so the user can re-enable the
            // provider; no download is started in this case.
            openDownloadSettings(context);
            return -1;
        }

        Log.d(TAG, "local download id is " + downloadId);
        // A negative id means nothing was stored, such as the -1 returned earlier when the
        // provider was disabled.
        if (downloadId < 0) {
            return startDownload2(context, downloadUrl, startFileName);
        }

        // A download that is still in progress is reused as it is
        int status = getDownloadStatus(context, downloadId);
        if (status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED
        ) {
            return downloadId;
        }

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            if (callback != null) {
                Uri uri = getDownloadedUri(context, downloadId);
                if (uri == null) {
                    return startDownload2(context, downloadUrl, startFileName);
                } else {
                    callback.onComplete(uri);
                    return downloadId;
                }
            } else {
                return downloadId;
            }
        }

        // Reached for STATUS_FAILED, and for -1 when getDownloadStatus finds no row for the id.
        return startDownload2(context, downloadUrl, startFileName);
    }

    /**
     * Returns the COLUMN_LOCAL_URI string of the matching row, or null when no row matches the id.
     */
    private String getLocalUri(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = getDownloadManager(context).query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                return cursor.getString(columnIndex);
            }
        }
        return null;
    }

    /**
     * Yields a DownloadManager.STATUS_* value, or -1 when the query finds no row for the id.
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = getDownloadManager(context).query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                return cursor.getInt(columnIndex);
            }
        }
        return -1;
    }

    public static Uri getDownloadedUri(Context context, long downloadId) {
        DownloadManager downloadManager = getDownloadManager(context);
        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    /**
     * Only the three disabled states count as off, so default and enabled states pass; any
     * exception while reading the setting is treated as disabled.
     */
    public static boolean isDownloadManagerEnabled(Context context) {
        try {
            int enabledSetting = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    && enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Keeps the last path segment if it contains a dot anywhere, otherwise appends ".mp4", e.g.
     * ".../v/clip" becomes "clip.mp4" and ".../v/a.apk" stays "a.apk".
     */
    public static String getFileNameFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        if (fileName.lastIndexOf(".") >= 0) {
            return fileName;
        }
        return fileName + ".mp4";
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Opens the system app-details screen for the downloads provider only when some activity
     * resolves the intent, so startActivity is not called without a handler.
     */
    public static void openDownloadSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:com.android.providers.downloads"));
        if (canResolveIntent(context, intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * With generateFileName true, the file is named from the URL, titled downloading_clip, and its
     * id is recorded in downloadIds; with false, the old APK is deleted first and the file is
     * saved as APK_NAME, titled app_name.
     */
    public static long startDownload2(Context context, String url, boolean generateFileName) {
        Log.d(TAG, "startDownload() : url = " + url);
        ToastUtils.showTextRes(context, R.string.download_hint, Toast.LENGTH_LONG);
        if (!generateFileName) {
            deleteOldApk();
        }

        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.allowScanningByMediaScanner();
        // The notification stays visible after completion as well as during the download.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                generateFileName ? ApkDownloader.getFileNameFromUrl(url) : APK_NAME);

        request.setTitle(context.getResources().getString(
                generateFileName ? R.string.downloading_clip : R.string.app_name
                ));

        DownloadManager downloadManager = getDownloadManager(context);
        long downloadId = downloadManager.enqueue(request);
        if (generateFileName) {
            downloadIds.add(downloadId);
        }
        return downloadId;
    }

}
