/*
 * Stand-in for the Renren SDK's RennClient, which no registry serves: a login completes at once
 * with the account set by setAccount (by default one local account), and getRennService gives a
 * service whose requests succeed. No app id, key or secret is checked.
 */
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RennClient {
	private static long accountUid = 100000001L;
	private static String accountAccessToken = "local-renren-token";
	private static String accountRefreshToken = "local-renren-refresh";
	private static long accountExpiresIn = 2592000;

	private static RennClient instance;

	private LoginListener loginListener;
	private Long uid;
	private AccessToken accessToken;
	private RennService rennService = new RennService();

	public interface LoginListener {

		public void onLoginSuccess();

		public void onLoginCanceled();
	}

	/**
	 * Names the account the next login completes with; expiresIn is in seconds.
	 */
	public static void setAccount(long uid, String accessToken, String refreshToken, long expiresIn) {
		accountUid = uid;
		accountAccessToken = accessToken;
		accountRefreshToken = refreshToken;
		accountExpiresIn = expiresIn;
	}

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	public void init(String appId, String apiKey, String secretKey) {
	}

	public void setScope(String scope) {
	}

	public void setTokenType(String tokenType) {
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	/**
	 * Signs in as the set account and tells the listener on the main thread.
	 */
	public void login(Activity activity) {
		uid = accountUid;
		accessToken = new AccessToken();
		accessToken.accessToken = accountAccessToken;
		accessToken.refreshToken = accountRefreshToken;
		accessToken.expiresIn = accountExpiresIn;
		final LoginListener listener = loginListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onLoginSuccess();
				}
			});
		}
	}

	/**
	 * The signed-in user's id, or null before login.
	 */
	public Long getUid() {
		return uid;
	}

	/**
	 * The signed-in user's token, or null before login.
	 */
	public AccessToken getAccessToken() {
		return accessToken;
	}

	public RennService getRennService() {
		return rennService;
	}
}
