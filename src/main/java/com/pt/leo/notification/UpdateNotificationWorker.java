/*
 * Turns a notifier's answer into a posted system notification, as a background WorkManager job.
 * start enqueues a single job with no input, which asks the notifier chain for a fresh
 * notification. A job whose input carries KEY_TYPE instead passes that input to the chain as an
 * update. doWork blocks its worker thread on a latch until the chain calls back or 30 seconds
 * pass, then hands the result to post, which builds the notification on the topic_notify channel.
 */
package com.pt.leo.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.notify.general.GeneralNotifyImpl;
import app.notify.topic.TopicNotifyImpl;
import app.topic.notify.NotificationInfo;
import app.topic.notify.TopicNotifier;
import app.util.Logger;

import com.pt.leo.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

/**
 * Asks the notifiers (topic first, the general notice when there is no topic) for a notification and posts it;
 * it opens the notification's link. Input "notification_update_worker_type": the notifier whose scheduled
 * update this is; without it, the request made when the app starts.
 */
public class UpdateNotificationWorker extends Worker {
    public static final String KEY_TYPE = "notification_update_worker_type";
    public static final String CHANNEL_ID = "topic_notify";
    public static final String START_WORK = "notify_request_work";

    public UpdateNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /** the request at app start (one at a time) */
    public static void start(Context context) {
        WorkManager workManager;
        try {
            workManager = WorkManager.getInstance(context);
        } catch (IllegalStateException e) { // WorkManager's start-up provider is not in this process
            Logger.i("UpdateNotificationWorker", "no WorkManager: " + e.getMessage());
            return;
        }
        // KEEP makes a second call do nothing while a START_WORK job is still queued or running,
        // so repeated app starts do not stack requests.
        workManager.enqueueUniqueWork(START_WORK, ExistingWorkPolicy.KEEP,
                new OneTimeWorkRequest.Builder(UpdateNotificationWorker.class).addTag("topic_notify_work").build());
    }

    public static TopicNotifier notifiers(Context context) {
        return new TopicNotifyImpl(context, new GeneralNotifyImpl(context, null));
    }

    @NonNull
    @Override
    public Result doWork() {
        // The notifier may answer on another thread, so the result travels through an
        // AtomicReference, and a single countDown releases the waiting worker thread.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<NotificationInfo> shown = new AtomicReference<>();
        TopicNotifier chain = notifiers(getApplicationContext());
        kotlin.jvm.functions.Function1<NotificationInfo, Unit> callback = info -> {
            shown.set(info);
            done.countDown();
            return Unit.INSTANCE;
        };
        // With no KEY_TYPE the request path also passes a lambda that counts down without setting
        // a result, so an empty answer ends the wait at once and the job fails. The update path
        // has only the result callback, so if it never answers, the job waits the full 30 seconds
        // and then fails.
        if (getInputData().getString(KEY_TYPE) == null) {
            chain.requestNotification(callback, () -> {
                done.countDown();
                return Unit.INSTANCE;
            });
        } else {
            chain.updateNotification(getInputData(), callback);
        }
        try {
            // The boolean from await is not used: a timeout shows only as shown still being null
            // below.
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupted wait asks WorkManager to run the job again later instead of failing
            // it.
            return Result.retry();
        }
        if (shown.get() == null) {
            return Result.failure();
        }
        post(getApplicationContext(), shown.get());
        return Result.success();
    }

    /** posts the notification (one per notifier type: an update replaces the last one) */
    public static void post(Context context, NotificationInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel that already exists keeps the user's settings for it, so doing
            // this on every post is harmless. Below API 26 there are no channels, and the
            // builder's channel id is ignored.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_home_light)
                .setContentTitle(info.getTitle())
                .setContentText(info.getSubTitle())
                .setSubText(info.getThirdTitle())
                .setAutoCancel(true);
        if (info.getJumpLink() != null) {
            Intent open = new Intent(Intent.ACTION_VIEW, info.getJumpLink()).setPackage(context.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The request code is the type's hash, as is the notification id below. A later
            // notification of the same type therefore replaces both the shown notification and,
            // through FLAG_UPDATE_CURRENT, the link of its pending intent.
            builder.setContentIntent(PendingIntent.getActivity(context, info.getType().hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (info.getBitmap() != null) {
            builder.setLargeIcon(info.getBitmap())
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(info.getBitmap()));
        }
        manager.notify(info.getType().hashCode(), builder.build());
    }
}
