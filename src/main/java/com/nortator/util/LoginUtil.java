/*
 * Any App.userId other than the string "0", null included, counts as logged in.
 */
package com.nortator.util;

import com.nortator.app.App;

public class LoginUtil {
	public static boolean isLogin() {
		return !"0".equals(App.userId);
	}
}
