/*
 * Contract for a login flow that is started from an activity, fed activity results, then released.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface LoginHandler {

    void startAuth(Activity activity);

    void onActivityResult2(Context context, int requestCode, int resultCode, Intent data);

    void release();

}
