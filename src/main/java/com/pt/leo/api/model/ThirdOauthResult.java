/*
 * Holds the openid and access_token returned by a third-party OAuth call; the field names match
 * the JSON keys.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 第三方授权接口返回的对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdOauthResult {
    public String openid;

    public String access_token;
}
