/*
 * Tests playback controls that come from outside the main screen: the foreground notification's
 * buttons, media-button broadcasts and phone-call state. notification waits until the service's
 * last foreground notification uses the given layout, then inflates it into real views so its
 * buttons can be clicked. mediaKey sends a key release and idles, so tests can act on the player
 * right after. The playing and paused notifications use different layouts, which is how the tests
 * see the state switch.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nortator.R;

import java.time.Duration;

import org.junit.Test;

public class OutsideTriggersTest extends MainScreenTest {

	/** The service's notification as the status bar shows it. */
	private View notification(int layout) {
		waitUntil("the notification", () -> {
			// The layout id tells the playing notification (layout_remote) from the paused one
			// (layout_remote_pause).
			Notification n = shadowOf(service).getLastForegroundNotification();
			return n != null && n.contentView.getLayoutId() == layout;
		});
		// RemoteViews.apply inflates the notification's views against a throwaway parent so their
		// click handlers can be fired.
		return shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
	}

	private void mediaKey(int code) {
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_UP, code)));
		idle(Duration.ofMillis(100));
	}

	@Test
	public void theNotificationsButtonsPauseResumeSkipAndClose() {
		MainActivity main = startAppPlaying();
		View playing = notification(R.layout.layout_remote);
		assertEquals(current().getSong_name(), text(playing, R.id.n_song_name));
		playing.findViewById(R.id.n_play_btn).performClick();
		View paused = notification(R.layout.layout_remote_pause);
		assertTrue(!app.getPlayer().isPlaying());
		paused.findViewById(R.id.n_play_btn).performClick();
		waitUntil("the play", () -> app.getPlayer().isPlaying());
		notification(R.layout.layout_remote).findViewById(R.id.n_next_btn).performClick();
		playingSong(1);
		notification(R.layout.layout_remote).findViewById(R.id.remote_all).performClick();
		// The remote_all area opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		notification(R.layout.layout_remote).findViewById(R.id.close_btn).performClick();
		// Closing from the notification stops the service itself, releases the player and finishes
		// the main screen.
		waitUntil("the service to stop", () -> shadowOf(service).isStoppedBySelf());
		assertNull(app.getPlayer());
		assertTrue(main.isFinishing());
	}

	@Test
	public void mediaButtonsSkipGoBackAndPauseOnRelease() {
		MainActivity main = startAppPlaying();
		// A key press without its release must not skip, so the index stays 0.
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
		idle(Duration.ofMillis(100));
		assertEquals(0, app.getCurrentIndex());
		mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
		playingSong(1);
		mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		playingSong(0);
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		waitUntil("the pause", () -> !app.getPlayer().isPlaying());
		mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		waitUntil("the play", () -> app.getPlayer().isPlaying());
	}

	@Test
	public void aCallPausesAndItsEndResumes() {
		startAppPlaying();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle(Duration.ofMillis(100));
		// A ringing call pauses playback, and the return to idle resumes it.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		waitUntil("the pause", () -> !app.getPlayer().isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		waitUntil("the play", () -> app.getPlayer().isPlaying());
		// An outgoing call pauses playback too.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		waitUntil("the pause for an outgoing call", () -> !app.getPlayer().isPlaying());
	}
}
