/*
 * Handles the WeChat SDK's authorization response for an Activity started with the SDK's intent.
 * The constructor passes that intent to handleIntent with this object as handler, so onResp
 * receives the result. On success the returned token is exchanged through AccountRequest, and the
 * callback gets the resulting access token and openid. On a refused login or any other response
 * type the activity is finished, and tryLogin does nothing because the flow starts from the
 * incoming intent.
 */
package com.pt.leo.loginentry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.api.AccountRequest;
import com.pt.leo.ui.ToastHelper;
import app.util.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.schedulers.Schedulers;

public class WXAuthImpl implements IWXAPIEventHandler, AuthorizeInterface {

    private static final String TAG = "WXAuthImpl";
    private LoginAuthCallback callback;
    private Activity activity;
    private String oAuthKey;

    public WXAuthImpl(@NonNull LoginAuthCallback callback, Context context) {
        this.callback = callback;
        this.oAuthKey = "weixin";
        // The context must be an Activity, since its intent and finish are used.
        activity = (Activity) context;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.handleIntent(activity.getIntent(), this);
    }

    @Override
    public void tryLogin(Activity activity) {

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            // The response is copied into a Bundle and the error code and token are read from its
            // keys; any non-zero code counts as a refusal.
            int code = bundle.getInt("_wxapi_baseresp_errcode");
            Logger.i("WX login return " + code);
            if (0 != code) {
                ToastHelper.show(activity,R.string.login_denied, Toast.LENGTH_LONG);
                activity.finish();
            } else {
                String token = bundle.getString("_wxapi_sendauth_resp_token");
                // Both the request and the callback run on computation threads, so callback code
                // must switch threads for UI work; this path does not finish the activity.
                new AccountRequest().requestWechatAccessToken(token)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(Schedulers.computation())
                        .subscribe(data -> {
                                    callback.onComplete(data.access_token, String.valueOf(1), oAuthKey, data.openid);
                                }, throwable -> {
                                    Logger.e(throwable, TAG + " request wx token");
                                    callback.onError();
                                }
                        );
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void cancelOberserve() {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }
}
