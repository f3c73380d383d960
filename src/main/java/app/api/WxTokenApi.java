package app.api;

import com.pt.leo.api.AccountRequest;
import com.pt.leo.api.model.ThirdOauthResult;

import io.reactivex.Single;

/** Exchanges the code of a WeChat authorisation for its access token and openid. */
public class WxTokenApi {
    public Single<ThirdOauthResult> requestToken(String code) {
        return new AccountRequest().requestWechatAccessToken(code);
    }
}
