package com.nortator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.SeekBar;

import com.nortator.activity.GuideActivity;
import com.nortator.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, not a test (surefire leaves it out; run it with {@code mvn -B test -Dtest=StartApp}): the
 * manifest's launcher activity on a new device (the device's part of JobTest only: the API stand-in, Wi-Fi on, a
 * duration for each media source), the screens it opens (on a first run the guide, whose start button is tapped as a
 * person would), until the first song plays; then the screen goes to target/screen.png and the song is printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {

	@Test
	public void start() throws Exception {
		// Following the manifest's launcher keeps this in step with whatever activity is declared
		// there.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(launch);
		while (!(screen instanceof MainActivity)) {
			if (screen instanceof GuideActivity)
				tapStart((GuideActivity) screen);
			Activity from = screen;
			// peek waits without taking the intent, and the next line takes it.
			waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
			screen = open(shadowOf(from).getNextStartedActivity());
		}
		MainActivity main = (MainActivity) screen;
		waitUntil("the first song to play", () -> app.getPlayer().isPlaying());
		SeekBar bar = main.findViewById(R.id.play_seekbar);
		// A moved seek bar means the time labels are filled in before the picture is taken.
		waitUntil("the player's ticks", () -> bar.getProgress() > 0);

		View root = main.getWindow().getDecorView();
		// The size comes from the layout that visible() triggered, and createBitmap throws on a
		// width or height of 0.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Playing: " + text(main, R.id.main_song_name) + " - "
				+ text(main, R.id.main_singer_name) + "; screen: " + file.getAbsolutePath());
	}

	/** A person pages to the guide's last page and taps its start button. */
	static void tapStart(GuideActivity guide) {
		ViewPager pager = guide.findViewById(R.id.guide_vp);
		// Without smooth scrolling the pager jumps straight to the last page, with no animation to
		// run.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		// ViewPager keeps neighbouring pages as children too, so only the button that is visible
		// gets the tap.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.login_btn);
			if (button.getVisibility() == View.VISIBLE)
				button.performClick();
		}
	}
}
