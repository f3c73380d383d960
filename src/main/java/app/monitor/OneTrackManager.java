/*
 * Owns the app's OneTrack analytics instance. init registers a connectivity receiver, builds the
 * configuration and instance, then logs the current user in and follows later user changes.
 * oneTrack and netType stay null until init runs, and netType only changes when a connectivity
 * broadcast arrives.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.repository.account.UserManager;
import app.storage.db.User;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OTUtil;
import com.xiaomi.onetrack.OneTrack;

public class OneTrackManager {
    public static OneTrackManager instance;
    public OneTrack oneTrack;
    public OneTrack.NetType netType;

    public static OneTrackManager getInstance() {
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public OneTrack.NetType getNetType() {
        return netType;
    }

    public OneTrack getOneTrack() {
        return oneTrack;
    }

    public void init(Context applicationContext, boolean debug) {
        BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // Runs on each connectivity change, so getNetType returns the type seen at the
                    // last broadcast, not a fresh query.
                    netType = OTUtil.getNetWorkType(context);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        applicationContext.registerReceiver(netWorkReceiver, intentFilter);

        // 生成配置对象，设置App Id，Channel，上报模式
        Configuration configuration = new Configuration
                .Builder()
                .setAppId("YOUR_APP_ID")
                .setChannel("official")
                .setMode(OneTrack.Mode.APP)
                .build();
        // Must be created before updateUser is called below, because updateUser does nothing while
        // oneTrack is null.
        oneTrack = OneTrack.createInstance(applicationContext, configuration);
        OneTrack.setDebugMode(debug);
        updateUser(UserManager.getInstance().getUserId());
        UserManager.getInstance().getUserData().observeForever(new Observer<User>() {
            @Override
            public void onChanged(User user) {
                updateUser((user == null) ? null : user.getId());
            }
        });
    }

    /**
     * A null or empty id, as for a logged-out user, logs out; any other id logs in with type
     * OTHER. Calls made before init are ignored.
     */
    public void updateUser(String userId) {
        if (oneTrack != null) {
            if (TextUtils.isEmpty(userId)) {
                oneTrack.logout();
            } else {
                oneTrack.login(userId, OneTrack.UserIdType.OTHER, null);
            }
        }
    }
}
