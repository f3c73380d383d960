/*
 * Starts the download service with a plain start intent and, when that service reports a start
 * command, marks it started and lets the base class process pending tasks.
 */
package app.download.impl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ss.android.socialbase.downloader.downloader.DownloadService;

import app.download.core.DownloadServiceBase;
import app.download.logger.DownloadLogger;

public class DownloadServiceStarter extends DownloadServiceBase {
    public final static String TAG = "h";

    @Override
    public void startDownloadService(Context context, ServiceConnection serviceConnection) {
        // Any failure to start the service is printed and swallowed, so callers get no error.
        try {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartCommand(Intent intent, int flags, int startId) {
        if (DownloadLogger.isDebugEnabled()) { DownloadLogger.debug(TAG, "onStartCommand"); }
        started = true;
        handlePendingTasks();
    }


}
