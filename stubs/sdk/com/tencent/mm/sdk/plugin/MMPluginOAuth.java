/*
 * Stand-in for the WeChat SDK's MMPluginOAuth, which no registry serves: the app only extends its
 * Receiver (NetWorkReceiver), so Receiver is a plain BroadcastReceiver here.
 */
package com.tencent.mm.sdk.plugin;

import android.content.BroadcastReceiver;

public class MMPluginOAuth {

	public static abstract class Receiver extends BroadcastReceiver {
	}
}
