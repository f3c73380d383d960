/*
 * Holds the access_token and openid fields parsed from a WeChat token reply.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WechatAccessTokenResponse {
	public String access_token;
	public String openid;
}
