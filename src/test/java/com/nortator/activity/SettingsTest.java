/*
 * Tests the settings screen, opened as side menu item "5". It covers listening on 3G, syncing over
 * wifi and 3G, the pager transition effect and the sleep timer. Each test flips a control and then
 * checks both the stored preference or App field and the behaviour that follows. title lets waits
 * poll the latest dialog safely while none is showing yet.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.viewpager.AnimViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends JobTest {

	static String title(AlertDialog d) {
		// Returns null when no dialog exists, so the polling waits below do not fail early.
		return d == null ? null : shadowOf(d).getTitle().toString();
	}

	@Test
	public void threeGListeningLetsSongsPlayWithoutWifi() {
		MainActivity main = startAppPlaying();
		FunctionActivity settings = open(main, "5");
		settings.findViewById(R.id.alert_switch).performClick();
		// Each getValue default is the opposite of the expected value, so the assertion passes
		// only if the value was really written.
		assertEquals("1", prefs().getValue("3G_listen", "0"));
		setWifi(false);
		main.findViewById(R.id.main_next_btn).performClick();
		waitUntil("the next song on 3G", () -> app.getCurrentIndex() == 1 && app.getPlayer().isPlaying());
		// Playing on without wifi shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		settings.findViewById(R.id.alert_switch).performClick();
		assertEquals("0", prefs().getValue("3G_listen", "1"));
		main.findViewById(R.id.main_next_btn).performClick();
		// With 3G listening off, skipping without a network brings up the no-network dialog.
		waitUntil("the no-network question", () -> "当前网络不可用".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
	}

	@Test
	public void syncOnWifiAnd3GOffersToCacheAHeartWithoutWifi() {
		signIn("10001");
		MainActivity main = startAppPlaying();
		FunctionActivity settings = open(main, "5");
		settings.findViewById(R.id.set_wifi_3g_btn).performClick();
		assertEquals("wifi3g", prefs().getValue("offlinetype", "wifi"));
		setWifi(false);
		main.findViewById(R.id.main_fav_btn).performClick();
		// With wifi and 3G sync on, hearting without wifi offers to cache the song, in a dialog
		// titled 缓存到本地.
		waitUntil("the offer to cache the song", () -> "缓存到本地".equals(title(ShadowAlertDialog.getLatestAlertDialog())));
	}

	@Test
	public void theEffectButtonChangesThePagersTransition() {
		signIn("10001");
		MainActivity main = startAppPlaying();
		FunctionActivity settings = open(main, "5");
		Button effect = settings.findViewById(R.id.function_effect_button);
		assertEquals("默认效果", effect.getText().toString());
		effect.performClick();
		assertEquals("挤压效果", effect.getText().toString());
		assertEquals("1", prefs().getValue("effect", "0"));
		// The stored "1" maps to the Stack transition effect in App.VPEffect.
		assertEquals(AnimViewPager.TransitionEffect.Stack, app.VPEffect);

		FriendsActivity friends = open(main, "3");
		AnimViewPager vp = friends.findViewById(R.id.friends_vp);
		waitUntil("the friends' pages", () -> vp.findViewFromObject(1) != null);
		vp.beginFakeDrag();
		// Dragging half a width to the left brings page 1 in. Under the Stack effect it is scaled
		// between 0.5 and 1 while it grows.
		vp.fakeDragBy(-vp.getWidth() / 2f);
		View coming = vp.findViewFromObject(1);
		assertTrue("the coming page grows under the leaving one", coming.getScaleX() < 1f && coming.getScaleX() > 0.5f);
	}

	@Test
	public void theSleepTimerExitsTheAppAtZero() {
		MainActivity main = startAppPlaying();
		FunctionActivity settings = open(main, "5");
		settings.findViewById(R.id.switchButton3).performClick();
		// Switching the timer on starts a 60 second countdown, so the text shows 00:5x and one
		// idle minute reaches zero.
		assertEquals(60, app.getCountCloseTime());
		TextView left = settings.findViewById(R.id.close_time_txt);
		waitUntil("the remaining time", () -> left.getText().toString().matches("00:5\\d后关闭程序"));
		// Idling 60 seconds on the clock runs the countdown to zero, which exits the app.
		idle(Duration.ofSeconds(60));
		assertTrue(app.isExit());
		assertNull(app.getPlayer());
		assertTrue(main.isFinishing());
	}

	@Test
	public void theSleepTimersKnobStaysWhereItWasLeft() {
		FunctionActivity settings = open(startAppPlaying(), "5");
		settings.findViewById(R.id.switchButton3).performClick();
		SeekBar bar = settings.findViewById(R.id.time_seekbar);
		bar.setProgress(30);
		// Setting the progress in code does not call onStopTrackingTouch, so it is called
		// directly.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// A knob at 30 gives 31 minutes: (30 + 1) × 60 = 1860 seconds.
		assertEquals(31 * 60, app.getCountCloseTime());
		TextView left = settings.findViewById(R.id.close_time_txt);
		// Once a second has passed, 31:00 becomes 30:59, so the text starts with "30:", and the
		// knob must stay at 30.
		waitUntil("the remaining time", () -> left.getText().toString().startsWith("30:"));
		assertEquals(30, bar.getProgress());
	}
}
