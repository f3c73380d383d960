/*
 * Shared JSON response envelope holding a status code and a description. Unknown fields are
 * ignored, and CODE_OK is the 200 success code.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Base {
	public static final int CODE_OK = 200;

	@JsonProperty("code")
	public     int code;
	@JsonProperty("desc")
	public     String desc;
}
