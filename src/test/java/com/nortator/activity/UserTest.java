/*
 * Tests the profile screen opened from side menu item 1 for user 10001: counts, name, login type
 * and listening level as served by the stub server, recovery after a failed load, and logout.
 * openProfile signs in, starts the main screen playing and keeps it in main, which the tests reuse
 * to reopen the profile or click other menu items. waitShown polls until the profile layout is
 * visible, since the data loads asynchronously.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.app.App;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserTest extends JobTest {

	private MainActivity main;

	/** 小雨 signed in, the app playing, and her profile opened from the side menu. */
	private UserActivity openProfile() {
		signIn("10001");
		main = startAppPlaying();
		return open(main, "1");
	}

	private static void waitShown(UserActivity user) {
		waitUntil("the profile", () -> user.findViewById(R.id.userinfo_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void profileShowsTheApisNumbersAndLevel() {
		Store store = ApiServer.store();
		Store.User u = store.user("10001");
		// an hour listened in all: 60 minutes is level 3 (58.6), 13 minutes short of level 4 (73.2)
		store.play(u, store.songs().get(0), 3600 - store.playSeconds(u), "", "");
		UserActivity user = openProfile();
		waitShown(user);
		assertEquals(store.playCount(u) + "", text(user, R.id.user_listenercount));
		assertEquals(store.stars(u).size() + "", text(user, R.id.user_favcount));
		assertEquals(store.trash(u).size() + "", text(user, R.id.user_delcount));
		assertEquals("小雨", text(user, R.id.user_name));
		assertEquals("10001", text(user, R.id.user_id));
		assertEquals("新浪微博账号登陆", text(user, R.id.user_logintype));
		int lv3 = user.getResources().getIdentifier("lv3", "drawable", user.getPackageName());
		assertTrue(lv3 != 0);
		assertEquals(lv3, shadowOf(((ImageView) user.findViewById(R.id.lv_img)).getDrawable()).getCreatedFromResId());
		assertEquals("13", text(user, R.id.user_lv_minutes));
		ProgressBar bar = (ProgressBar) user.findViewById(R.id.user_progressbar);
		// The bar spans the whole minutes between the level 3 and level 4 thresholds, 73.2 - 58.6
		// = 14.6 shown as 14, and 60 - 58.6 = 1.4 fills 1 of them.
		assertEquals(14, bar.getMax());
		assertEquals(1, bar.getProgress());

		// nothing listened, as a new user: level 0, 37 minutes short of level 1 (37.5)
		for (Store.Entry e : store.plays(u))
			e.playLong = 0;
		user.finish();
		UserActivity again = open(main, "1");
		waitShown(again);
		// 37.5 minutes short shows as 37, with an empty bar.
		assertEquals(R.drawable.lv0, image(again.findViewById(R.id.lv_img)));
		assertEquals("37", text(again, R.id.user_lv_minutes));
		assertEquals(0, ((ProgressBar) again.findViewById(R.id.user_progressbar)).getProgress());
	}

	@Test
	public void reloadAfterAFailureShowsTheProfile() {
		signIn("10001");
		main = startAppPlaying();
		// The server is down before the profile opens, so its first load fails and shows the error
		// text and reload button; after the restart, reload hides both.
		ApiServer.ensureStarted().stop();
		UserActivity user = open(main, "1");
		waitUntil("the error", () -> user.findViewById(R.id.reloadbtn).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, user.findViewById(R.id.errortxt).getVisibility());
		ApiServer.ensureStarted();
		user.findViewById(R.id.reloadbtn).performClick();
		waitShown(user);
		assertEquals("小雨", text(user, R.id.user_name));
		assertEquals(View.INVISIBLE, user.findViewById(R.id.errortxt).getVisibility());
		assertEquals(View.INVISIBLE, user.findViewById(R.id.reloadbtn).getVisibility());
	}

	@Test
	public void logOutAsksToLogInAgain() {
		UserActivity user = openProfile();
		waitShown(user);
		view(user, "退出登录").performClick();
		assertTrue(user.isFinishing());
		// Logout resets the user id to "0" and clears the saved login values while playback
		// continues; item 4 must then ask to log in again instead of opening its screen.
		assertEquals("0", App.userId);
		assertEquals("", prefs().getValue("gsid", "x"));
		assertEquals("", prefs().getValue("user_id", "x"));
		assertEquals("", prefs().getValue("login_type", "x"));
		assertEquals("0", prefs().getValue("userId", "x"));
		assertTrue(app.getPlayer().isPlaying());
		main.menu.findViewWithTag("4").performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals("此功能需要登录后才能使用,是否现在登录?", shadowOf(ask).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
