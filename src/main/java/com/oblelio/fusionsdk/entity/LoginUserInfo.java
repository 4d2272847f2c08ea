/*
 * An immutable pair of user id and token that JyApiManager builds from the /login answer's user_id
 * and token; toString prints both, and GameActivity shows that text.
 */
package com.oblelio.fusionsdk.entity;

/**
 * The fusion server's user after a login check.
 */
public class LoginUserInfo {
	private final String userId;
	private final String token;

	public LoginUserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "LoginUserInfo{userId=" + userId + ", token=" + token + "}";
	}
}
