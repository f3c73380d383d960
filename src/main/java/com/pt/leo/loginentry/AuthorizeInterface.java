/*
 * Common contract for the QQ, WeChat and Weibo login classes: start login, forward activity
 * results, cancelOberserve.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface AuthorizeInterface {
    void tryLogin(Activity activity);
    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);
    void cancelOberserve();
}
