/*
 * Drives the main screen's side menu under Robolectric, with each test starting from the app
 * already playing through the inherited startAppPlaying. Menu entries are clicked by their view
 * tags through item. The tests then check the dialogs, started activities, toasts, service state
 * and, in one case, the drawn pixels of the open menu. Tests that touch the network read or change
 * the stub ApiServer's store and poll with waitUntil, because answers arrive asynchronously.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nortator.R;
import com.nortator.server.ApiServer;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends MainScreenTest {

	/**
	 * findViewWithTag returns null for a tag no view carries, so a wrong tag fails here with a
	 * NullPointerException rather than an assertion.
	 */
	private static void item(MainActivity main, String tag) {
		main.menu.findViewWithTag(tag).performClick();
	}

	@Test
	public void theMenuButtonClosesTheDrawer() {
		MainActivity main = startAppPlaying();
		// Slides the bottom button first, then clicks the title bar's first child; the slide
		// button must end up showing dialog_btn again.
		main.slidBottomBtn.performClick();
		((ViewGroup) main.findViewById(R.id.main_title_layout)).getChildAt(0).performClick();
		assertEquals(R.drawable.dialog_btn, image(main.slidBottomBtn));
	}

	/** The open menu, drawn, shows each item's label on a 480x800 screen: the text lies on screen and stands out from the button above and below it. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theOpenMenuShowsEveryLabel() {
		MainActivity main = startAppPlaying();
		((ViewGroup) main.findViewById(R.id.main_title_layout)).getChildAt(0).performClick();
		// A simulated second lets the drawer settle before the window is drawn.
		idle(Duration.ofSeconds(1));
		View root = main.getWindow().getDecorView();
		// The pixel scan below assumes a 480-pixel-wide window, so the width is checked before the
		// bitmap is sized from it.
		assertEquals(480, root.getWidth());
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels reach the bitmap only because the test runs in NATIVE graphics mode.
		root.draw(new Canvas(picture));
		ViewGroup items = main.menu.findViewById(R.id.slid_list);
		for (int i = 0; i < items.getChildCount(); i++) {
			Button b = (Button) items.getChildAt(i);
			Rect r = new Rect();
			// getGlobalVisibleRect returns false for a button with no visible part, which fails
			// the test; otherwise r holds its on-screen bounds.
			assertTrue(b.getGlobalVisibleRect(r));
			int textWidth = (int) b.getPaint().measureText(b.getText().toString());
			// A label counts as cut when its measured width is larger than the visible rect, e.g.
			// a 120-pixel label in a 100-pixel-wide rect.
			assertTrue(b.getText() + " is cut", r.width() >= textWidth);
			// half is -1 and then 1, so the left and right halves of the label around the centre
			// are each scanned and must each show contrast.
			for (int half = -1; half <= 1; half += 2) {
				int contrast = 0;
				// Scans a band 13 rows tall around the centre and compares each pixel with the
				// pixel in the same column six rows below the button's top, which serves as the
				// background; contrast keeps the largest difference.
				for (int y = r.centerY() - 6; y <= r.centerY() + 6; y++)
					for (int x = 0; x < textWidth / 2; x++)
						contrast = Math.max(contrast,
								distance(picture.getPixel(r.centerX() + half * x, y), picture.getPixel(r.centerX() + half * x, r.top + 6)));
				// With distance ranging from 0 to 765, a best difference above 100 is taken as
				// visible text.
				assertTrue(b.getText() + " can't be read", contrast > 100);
			}
		}
	}

	/**
	 * Sums the absolute red, green and blue differences and ignores alpha, e.g. black against
	 * white gives 255+255+255 = 765.
	 */
	private static int distance(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b));
	}

	@Test
	public void loggedOutTheLoginOnlyItemsAskToLogInAndTheConfirmShowsTheLoginButtons() {
		MainActivity main = startAppPlaying();
		// Each of these items asks the same login question when logged out; answering NO must
		// start nothing, which is checked once after the loop.
		for (String tag : new String[] { "2", "3", "4" }) {
			item(main, tag);
			answer("此功能需要登录后才能使用,是否现在登录?", NO);
		}
		assertNull(shadowOf(main).getNextStartedActivity());
		item(main, "1");
		answer("此功能需要登录后才能使用,是否现在登录?", YES);
		LoginActivity login = next(main);
		assertTrue(shown(login.findViewById(R.id.act_close)));
		waitUntil("the login buttons", () -> shown(login.findViewById(R.id.login_layout)));
	}

	@Test
	public void rateToastsWithoutAMarketAndOpensTheMarketLink() {
		MainActivity main = startAppPlaying();
		// With checkActivities on, starting an activity that nothing resolves throws, so the first
		// click ends in the no-market toast.
		shadowOf(app).checkActivities(true);
		item(main, "9");
		assertEquals("没有找到Android市场应用", ShadowToast.getTextOfLatestToast());
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nortator"));
		ComponentName store = new ComponentName("com.market", "com.market.Details");
		// The store activity needs a filter for ACTION_VIEW, the market scheme and the default
		// category before an implicit VIEW intent resolves to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
		item(main, "9");
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Only the action and the data URI are compared; the component is left to resolution.
		assertEquals(market.getAction(), opened.getAction());
		assertEquals(market.getData(), opened.getData());
	}

	@Test
	public void exitStopsThePlayerAndTheService() {
		MainActivity main = startAppPlaying();
		item(main, "11");
		// The service stops asynchronously; afterwards the app has dropped its player, set its
		// exit flag and the main activity is finishing.
		waitUntil("the service to stop", () -> shadowOf(service).isStoppedBySelf());
		assertNull(app.getPlayer());
		assertTrue(app.isExit() && main.isFinishing());
	}

	/** The count as the main screen shows it again: after reading a thread, after logging out, after logging in. */
	@Test
	public void theMessagesItemShowsTheSignedInUsersUnreadCount() {
		signIn("10001");
		MainActivity main = startAppPlaying();
		// Reads the label through app.getActivity(), so it follows whichever main screen is
		// current after returning from other screens.
		Supplier<String> count = () -> text(app.getActivity().menu.findViewWithTag("4"));
		waitUntil("the count", () -> count.get().equals("消息私信(2)"));
		toast("你有2条未读消息");
		MessageActivity messages = open(main, "4");
		MessageTest.rows(messages, R.id.msg_my_list).get(0).performClick();
		ChatActivity chat = next(messages);
		// Opening the first thread makes the store drop user 10001's unread count from 2 to 1.
		waitUntil("阿杰's read", () -> ApiServer.store().unread(ApiServer.store().user("10001")) == 1);
		view(chat, "正在播放").performClick();
		MainActivity back = next(chat);
		waitUntil("the lower count", () -> count.get().equals("消息私信(1)"));

		view(open(back, "1"), "退出登录").performClick();
		// Resuming the main screen by hand after logout is what the test relies on to refresh the
		// menu label.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(back);
		waitUntil("no count", () -> count.get().equals("消息私信"));

		item(back, "1");
		answer("此功能需要登录后才能使用,是否现在登录?", YES);
		LoginActivity login = next(back);
		waitUntil("the login buttons", () -> shown(login.findViewById(R.id.login_layout)));
		// Signing in again through QQ must leave the label counting one unread message for the
		// newly signed-in user.
		view(login, "QQ登录").performClick();
		next(login);
		waitUntil("the new user's welcome counted", () -> count.get().equals("消息私信(1)"));
	}
}
