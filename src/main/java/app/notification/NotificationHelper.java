package app.notification;

import android.app.NotificationManager;
import android.content.Context;

/** The app's notifications in the status bar. */
public class NotificationHelper {

    /** Removes the notification posted with {@code notifyId} (e.g. a message that has now been seen). */
    public static void cancel(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notifyId);
        }
    }
}
