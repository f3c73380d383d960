/*
 * Two flows run against the API server. The first checks that logging in as u2 adds the MiPush
 * accounts "u2" and "u2-anonymous", and that logout from Settings removes only "u2". The second
 * initializes WorkManager as the manifest's provider would, starts UpdateNotificationWorker, and
 * reads the posted notifications through latest(). It checks that the topic notification comes
 * first and the general one second, and that each opens its link. After each test, dropWorkManager
 * clears WorkManager's static instances, because the next test's new app must call initialize
 * again.
 */
package com.pt.leo.notification;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.notify.general.GeneralNotifyImpl;

import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.ui.SettingsActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push accounts follow the user, logout unbinds the uid; the topic notification, then the general one, posted and opening their links. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    @Test
    public void pushAliasIsTheUserAndItsAnonymousAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // App start: PushSetup registers with MiPush
        TestLogin.loginAs("u2");
        // Binding is asynchronous after login, so the test waits for the uid account before it
        // checks the anonymous one.
        await(() -> MiPushClient.getAllUserAccount(app).contains("u2"));
        assertTrue(MiPushClient.getAllUserAccount(app).contains("u2-anonymous"));

        // Clicking the logout view on a freshly set-up SettingsActivity is the user's own path to
        // logout.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.logout).performClick();
        await(() -> !MiPushClient.getAllUserAccount(app).contains("u2")); // logout unbinds the uid
        assertTrue(MiPushClient.getAllUserAccount(app).contains("u2-anonymous"));
    }

    /**
     * Waits until exactly count notifications exist and returns the last one; with count 1 that is
     * index 0, with count 2 index 1.
     */
    private static Notification latest(NotificationManager manager, int count) throws Exception {
        await(() -> shadowOf(manager).getAllNotifications().size() == count);
        return shadowOf(manager).getAllNotifications().get(count - 1);
    }

    @Test
    public void topicThenGeneralNotificationOpenTheirContent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // what WorkManager's start-up provider does in the app's merged manifest on a device
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        // The shadow NotificationManager records every posted notification, and latest() reads
        // them back through it.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UpdateNotificationWorker.start(app); // as at app start

        Notification topic = latest(manager, 1);
        assertEquals("今日段子", topic.extras.getString(Notification.EXTRA_TITLE)); // the topic with most fans
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent, so its
        // action and data can be checked without launching it.
        Intent open = shadowOf(topic.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("/topic/detail/t3", open.getData().getPath());

        // The input type GeneralNotifyImpl.WORKER_TYPE makes the same worker class post the
        // general notification as the second one.
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(UpdateNotificationWorker.class).setInputData(
                new Data.Builder().putString(UpdateNotificationWorker.KEY_TYPE, GeneralNotifyImpl.WORKER_TYPE).build()).build());
        Notification general = latest(manager, 2);
        assertEquals("本周乐友之星", general.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("/user/profile/u1/content", shadowOf(general.contentIntent).getSavedIntent().getData().getPath());
        // The general work schedules its next run as unique work, so exactly one entry under
        // WORK_NAME is awaited.
        await(() -> WorkManager.getInstance(app).getWorkInfosForUniqueWork(GeneralNotifyImpl.WORK_NAME).get().size() == 1); // its next update
    }

    @After
    public void dropWorkManager() throws Exception { // it belongs to this test's process (app) only
        // WorkManager.initialize fails if an instance already exists, so both static fields are
        // set to null for the next test's app.
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            java.lang.reflect.Field f = WorkManagerImpl.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }
}
