/*
 * Signs in through the QQ, Sina Weibo and Renren buttons and checks where the signed-in user ends
 * up. That means the store session named by the saved gsid, App.userId, the saved user id, name
 * and login type, and a profile that opens without asking. Each platform SDK's account is set with
 * setAccount before the tap and reset after each test. A refused bind must leave nothing saved and
 * keep the login screen open.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.app.App;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;
import com.renn.rennsdk.RennClient;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends JobTest {

	/** From the playing main screen: a login-only menu item, the dialog's "登录", then the shown login buttons. */
	private LoginActivity openLogin() {
		MainActivity main = startAppPlaying();
		main.menu.findViewWithTag("1").performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = next(main);
		// The close button is shown at once, while the login buttons appear later and have to be
		// awaited.
		assertEquals(View.VISIBLE, login.findViewById(R.id.act_close).getVisibility());
		waitUntil("the login buttons", () -> login.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE);
		return login;
	}

	/** Taps a platform's button and checks that the main screen opens with the user the API stand-in signed in. */
	private Store.User logIn(String button, String type) {
		LoginActivity login = openLogin();
		view(login, button).performClick();
		MainActivity main = next(login);
		// The login screen must finish itself once the main screen opens.
		assertTrue(login.isFinishing());
		// The saved gsid is the session key, and the store resolves it to the user the platform
		// account was bound to.
		Store.User u = ApiServer.store().session(prefs().getValue("gsid", ""));
		assertEquals(u.id, App.userId);
		assertEquals(u.id, prefs().getValue("user_id", ""));
		assertEquals(u.name, prefs().getValue("user_name", ""));
		assertEquals(type, prefs().getValue("login_type", ""));
		// The login type is saved in prefs and also recorded as the user's source in the store.
		assertEquals(type, u.source);
		// logged in, the profile opens without asking
		assertEquals(UserActivity.class, open(main, "1").getClass());
		return u;
	}

	@Test
	public void qqLogsIn() {
		// Open id "1002" resolves to the stored user 阿杰, as the name check shows; Renren's 1003
		// likewise gives 木子.
		Tencent.setAccount("1002", "qq-token", 7776000);
		assertEquals("阿杰", logIn("QQ登录", "qq").name);
	}

	@Test
	public void sinaWeiboLogsInAsANewUser() {
		Weibo.setAccount("7001", "sina-token", "sina-refresh", 2592000);
		Store.User u = logIn("新浪微博登录", "sina");
		// The resulting user keeps 7001 as its openUid, and the Sina access token is saved in
		// prefs.
		assertEquals("7001", u.openUid);
		assertEquals("sina-token", prefs().getValue("login_sina_access_token", ""));
	}

	@Test
	public void renrenLogsIn() {
		RennClient.setAccount(1003, "renren-token", "renren-refresh", 2592000);
		assertEquals("木子", logIn("人人网登录", "renren").name);
	}

	@Test
	public void refusedBindShowsTheError() {
		// the server refuses an account without an open id
		Tencent.setAccount("", "qq-token", 7776000);
		LoginActivity login = openLogin();
		view(login, "QQ登录").performClick();
		waitUntil("the error", () -> "登录错误,请重试".equals(ShadowToast.getTextOfLatestToast()));
		// User id "0" and an empty gsid mean nothing was saved, and the login screen stays open
		// for another try.
		assertEquals("0", App.userId);
		assertEquals("", prefs().getValue("gsid", ""));
		assertFalse(login.isFinishing());
	}

	/** The sign-in stand-ins' own accounts again, for whatever runs next. */
	@After
	public void defaultAccounts() {
		Tencent.setAccount("local-qq-openid", "local-qq-token", 7776000);
		Weibo.setAccount("local-sina-uid", "local-sina-token", "local-sina-refresh", 2592000);
		RennClient.setAccount(100000001L, "local-renren-token", "local-renren-refresh", 2592000);
	}
}
