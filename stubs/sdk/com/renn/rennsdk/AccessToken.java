/*
 * Stand-in for the Renren SDK's AccessToken, which no registry serves: the token a login gave,
 * read by LoginActivity through its fields; expiresIn is in seconds.
 */
package com.renn.rennsdk;

public class AccessToken {
	public String accessToken;
	public String refreshToken;
	public long expiresIn;
}
