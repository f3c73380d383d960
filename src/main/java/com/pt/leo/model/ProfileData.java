/*
 * Profile response extending Base. Its data holds headUrl, nickname and userId, mapped from the
 * JSON keys of the same names, and unknown keys are ignored.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileData extends Base {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {

		@JsonProperty("headUrl")
		public String headUrl;

		@JsonProperty("nickname")
		public String nickname;

		@JsonProperty("userId")
		public String userId;
	}

	@JsonProperty("data")
	public Data data;
}
