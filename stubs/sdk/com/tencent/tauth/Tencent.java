/*
 * Stand-in for the Tencent (QQ) open SDK's Tencent class, which no registry serves: a sign-in
 * completes at once with the account set by setAccount (by default one local account), and a
 * share completes with success and is kept in lastShared. No app id is checked.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String openId = "local-qq-openid";
	private static String accessToken = "local-qq-token";
	private static long expiresIn = 7776000;

	/**
	 * The params of the last shareToQQ call (a copy), or null when nothing was shared.
	 */
	public static Bundle lastShared;

	/**
	 * Names the account the next login completes with; expiresIn is in seconds.
	 */
	public static void setAccount(String openId, String accessToken, long expiresIn) {
		Tencent.openId = openId;
		Tencent.accessToken = accessToken;
		Tencent.expiresIn = expiresIn;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/**
	 * Answers on the main thread with openid, access_token and expires_in (seconds, as a string).
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("openid", openId);
			json.put("access_token", accessToken);
			json.put("expires_in", expiresIn + "");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json);
			}
		});
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		lastShared = new Bundle(params);
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json);
			}
		});
	}
}
