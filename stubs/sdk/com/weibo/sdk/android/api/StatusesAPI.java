/*
 * Stand-in for the Sina Weibo SDK's StatusesAPI, which no registry serves: update completes with
 * success and keeps the posted text in lastShared.
 */
package com.weibo.sdk.android.api;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
	/**
	 * The text of the last update, or null when nothing was posted.
	 */
	public static String lastShared;

	/**
	 * The token is not checked.
	 */
	public StatusesAPI(Oauth2AccessToken token) {
	}

	/**
	 * Posts a status (lat and lon are not used). Answers on the main thread with the new
	 * status as JSON.
	 */
	public void update(String content, String lat, String lon, final RequestListener listener) {
		lastShared = content;
		final String response = "{\"text\":" + JSONObject.quote(content) + "}";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
	}
}
