/*
 * Static helpers that read this app's versionCode, the Android release string and the Wi-Fi
 * adapter's MAC address, each from the system service or build constants.
 */
package com.nortator.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 版本号、系统版本、MAC地址
 */
public class Utils {
	/**
	 * 本程序的versionCode
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A package name that the package manager cannot find yields 0 rather than an
			// exception.
			return 0;
		}
	}

	/**
	 * Android系统版本,如4.1.2
	 */
	public static String getVersionRelease() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * WIFI网卡的MAC地址
	 */
	public static String getPhoneMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
