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
        params.put("userName", userName);
        return requestDataResult(METHOD_POST, "/account/login", params, Account.createResponseBodyMapper());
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
