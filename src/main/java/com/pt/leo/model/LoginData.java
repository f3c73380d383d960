/*
 * Login response extending Base. Its data holds token, username and userId, each read from the
 * JSON key of the same name, and unknown keys are ignored.
 */
package com.pt.leo.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginData extends Base {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Data {
		@JsonProperty("token")
		public String token;

		@JsonProperty("username")
		public String username;

		@JsonProperty("userId")
		public String userId;

		@Override
		public String toString() {
			return "Data{" +
					"token='" + token + '\'' +
					", username='" + username + '\'' +
					", userId='" + userId + '\'' +
					'}';
		}
	}

	@JsonProperty("data")
	public Data data;
}
