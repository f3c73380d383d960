package com.pt.leo.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.Account;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ThirdOauthResult;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/** Login (loginType 1 WeChat, 2 QQ, 3 Weibo) and logout, and the WeChat code exchange, on the API server. */
public class AccountRequest extends BaseRequest {

    public Single<BaseResult<Account>> requestAccountLogin(String openId, String accessToken, String loginType, String userName) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("loginType", loginType);
        if (userName != null) params.put("userName", userName); // the request's field map takes no nulls
        return requestDataResult(METHOD_POST, "/account/login", params, Account.createResponseBodyMapper());
    }

    /** Phone login, step 1: the server texts a captcha to the number. */
    public Single<BaseResult> requestCaptcha(String phoneNum) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        return requestSimpleResult(METHOD_POST, "/account/sendCaptcha", params);
    }

    /** Phone login, step 2: number and captcha for an account; a wrong captcha is refused. */
    public Single<BaseResult<Account>> requestPhoneLogin(String phoneNum, String captcha) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("captcha", captcha);
        return requestDataResult(METHOD_POST, "/account/phoneLogin", params, Account.createResponseBodyMapper());
    }

    public Single<BaseResult> requestAccountLogout() {
        return requestSimpleResult(METHOD_POST, "/account/logout", null);
    }

    public Single<ThirdOauthResult> requestWechatAccessToken(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        return requestDataResult(METHOD_POST, "/account/wechatToken", params, new ResponseBodyMapper<BaseResult<ThirdOauthResult>>() {
            @Override
            public TypeReference<BaseResult<ThirdOauthResult>> getTypeReference() {
                return new TypeReference<BaseResult<ThirdOauthResult>>() {};
            }
        }).map(result -> result.data);
    }
}
