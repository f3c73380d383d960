package core.app.base.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import app.repository.account.UserManager;

import com.pt.leo.notification.UpdateNotificationWorker;
import com.pt.leo.repository.newRepository.PushInfoRepository;

import com.xiaomi.mipush.sdk.MiPushClient;

/** Registers the app with MiPush and asks for the local notification, in the main process only. */
public class PushSetup {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static void init(Context context) {
        if (!isMainProcess(context)) {
            return;
        }
        MiPushClient.registerPush(context, APP_ID, APP_KEY);
        UpdateNotificationWorker.start(context); // the local topic / general notification
        // the push accounts follow the registration and the signed-in user (PushInfoRepository sets the aliases)
        PushInfoRepository push = PushInfoRepository.getInstance();
        new Handler(Looper.getMainLooper()).post(() -> {
            push.pushRegId.setValue(MiPushClient.getRegId(context));
            // on logout the last user id stays: its accounts are set again, without the uid (no token)
            UserManager.getInstance().getUserData().observeForever(user ->
                    push.pushUserId.setValue(user != null ? user.getId() : push.pushUserId.getValue()));
        });
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
