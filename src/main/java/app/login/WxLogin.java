/*
 * Handles the WeChat authorization response. The constructor builds a WeChat API object and feeds
 * it the Activity's launching intent, with this object as event handler, so the result arrives in
 * onResp. A successful auth code is exchanged for an access token through WxTokenApi and reported
 * to the LoginListener. A failed or non-auth response finishes the Activity, and startAuth,
 * onActivityResult2 and release do nothing here.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.api.WxTokenApi;
import app.ui.ToastUtils;
import app.util.Logger;

import com.pt.leo.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLogin implements IWXAPIEventHandler, LoginHandler {

    public final static String TAG = "WXAuthImpl";

    public LoginListener listener;
    public Activity activity;

    public String platform = "weixin";

    public WxLogin(@NonNull LoginListener listener, Context c) {
        this.listener = listener;
        // The context must be an Activity: it is cast here, its intent is read, and onResp later
        // shows a toast on it and finishes it.
        this.activity = (Activity) c;
        // listener and activity are assigned before this call, since the event handler callbacks
        // use both.
        WXAPIFactory.createWXAPI(c, "YOUR_WECHAT_APP_ID", true).handleIntent(activity.getIntent(), this);
    }

    @Override
    public void startAuth(Activity activity) {
        //no-op
    }

    @Override
    public void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        //no-op
    }

    @Override
    public void onReq(BaseReq baseReq) {
        //no-op
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 1: auth response
        if (baseResp.getType() == 1) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Bundle b = new Bundle();
            // The response is copied into a Bundle, and the error code and auth code are read by
            // their SDK bundle keys. An errCode of 0 means success.
            resp.toBundle(b);
            int errCode = b.getInt("_wxapi_baseresp_errcode");
            Logger.info("WX login return " + errCode);
            if (errCode != 0) {
                ToastUtils.show(activity, R.string.login_failed, Toast.LENGTH_LONG);
                activity.finish();
            } else {
                String code = b.getString("_wxapi_sendauth_resp_token");
                final WxTokenApi tokenApi = new WxTokenApi();
                // Both subscribeOn and observeOn use the computation scheduler, so the listener is
                // called off the main thread.
                tokenApi.requestToken(code).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .subscribe(resp1 -> {
                            // 1: WeChat login type
                            listener.onLoginSuccess(resp1.access_token, String.valueOf(1), platform, resp1.openid);
                        }, e -> {
                            Logger.error(e, TAG + " " + "request wx token");
                            // Unlike a nonzero errCode, a token request error leaves the Activity
                            // open and only notifies the listener.
                            listener.onLoginFailed();
                        });
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void release() {
        //no-op
    }

}
