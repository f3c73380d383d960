package core.app.base.push;

import android.content.Context;

import app.push.PassThroughHelper;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/** The app's MiPush receiver (named in the manifest): pass-through messages go to {@link PassThroughHelper}. */
public class PushReceiver extends PushMessageReceiver {
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PassThroughHelper.onPassThroughMessage(message);
    }
}
