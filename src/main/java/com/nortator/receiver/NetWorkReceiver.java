/*
 * On each broadcast, fetches the mobile, Wi-Fi and active NetworkInfo from ConnectivityManager and
 * gets the App singleton; this onReceive overrides the one in MMPluginOAuth.Receiver.
 */
package com.nortator.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortator.app.App;
import com.tencent.mm.sdk.plugin.MMPluginOAuth;

public class NetWorkReceiver extends MMPluginOAuth.Receiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
		App app = App.getInstance();

	}

}
