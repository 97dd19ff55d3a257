/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no registry serves: the screens
 * report their resume and pause, and MainActivity its exit. Nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}
}
