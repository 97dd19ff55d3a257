/*
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken, which no registry serves: a token made from
 * the access token and expiry that a sign-in gave. Its refresh token is the one of the Weibo
 * account that holds this access token, else "".
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private String refreshToken = "";

	public Oauth2AccessToken(String token, String expiresIn) {
		if (token != null && token.equals(Weibo.accessToken)) {
			refreshToken = Weibo.refreshToken;
		}
	}

	public String getRefreshToken() {
		return refreshToken;
	}
}
