/*
 * Stand-in for the Sina Weibo SDK's Weibo class, which no registry serves: a sign-in completes at
 * once with the account set by setAccount (by default one local account). No app key or redirect
 * URL is checked.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Weibo {
	static String uid = "local-sina-uid";
	static String accessToken = "local-sina-token";
	static String refreshToken = "local-sina-refresh";
	private static long expiresIn = 2592000;

	private static Weibo instance;

	/**
	 * Names the account the next authorize completes with; expiresIn is in seconds.
	 */
	public static void setAccount(String uid, String accessToken, String refreshToken, long expiresIn) {
		Weibo.uid = uid;
		Weibo.accessToken = accessToken;
		Weibo.refreshToken = refreshToken;
		Weibo.expiresIn = expiresIn;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/**
	 * Answers on the main thread with uid, access_token, refresh_token and expires_in (seconds, as
	 * a string).
	 */
	public void authorize(Context context, final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", accessToken);
		values.putString("refresh_token", refreshToken);
		values.putString("expires_in", expiresIn + "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
