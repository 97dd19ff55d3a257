package com.nortator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.activity.LoginActivity;
import com.nortator.activity.MainActivity;
import com.nortator.app.App;
import com.nortator.playercore.MainService;
import com.nortator.playercore.Player;
import com.nortator.preference.Shap;
import com.nortator.server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part for the job tests: the API stand-in with its starting data, a media player that knows a
 * duration for every source, Wi-Fi on, and ways to follow the app from its launcher as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	protected App app;
	/** The playing service the app started. */
	protected static MainService service;
	private Set<Thread> before;

	@Before
	public void device() {
		ApiServer.ensureStarted();
		ApiServer.reset();
		// Every source reports a duration of 200000 ms, which is 3:20, and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200000, 0));
		setWifi(true);
		// This static field outlives a test. It is reset here so a signIn from an earlier test
		// does not carry over.
		App.userId = "0";
		app = (App) RuntimeEnvironment.getApplication();
		// The snapshot is taken before the app starts, so quit can tell which threads the app
		// started.
		before = Thread.getAllStackTraces().keySet();
	}

	/** The app's workers (lyrics, lists, downloads) end here, not in the next test, whose App has no main screen yet. */
	@After
	public void quit() throws InterruptedException {
		// Only threads started during the test and carrying the default "Thread-" name are joined,
		// for up to 5 s each.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(5000);
		// The player is cleared and released so it does not keep playing into the next test.
		Player player = App.getInstance().getPlayer();
		if (player != null) {
			App.getInstance().setPlayer(null);
			player.release();
		}
	}

	protected static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// With Wi-Fi off there is no active network, while the Wi-Fi entry still exists and
		// reports DISCONNECTED.
		shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	protected static Shap prefs() {
		return new Shap(RuntimeEnvironment.getApplication());
	}

	/** Runs the main thread and lets the workers' time pass until the condition holds. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// The limit is 15 s of real time. Each round runs 50 ms of main-looper time, then sleeps
		// 20 ms so the worker threads get to run.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// When the thread is interrupted, the wait ends and the test fails as timed out.
				break;
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the main thread run what is due, and the clock move by the given time. */
	protected static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/** Builds and shows the activity that the given one (or the app) started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		final Application application = RuntimeEnvironment.getApplication();
		final Intent[] started = new Intent[1];
		waitUntil("an activity to start", () -> {
			started[0] = from != null ? shadowOf(from).getNextStartedActivity() : null;
			// Starts made through the application context are recorded on the application, not on
			// the activity.
			if (started[0] == null)
				started[0] = shadowOf(application).getNextStartedActivity();
			return started[0] != null;
		});
		return (T) open(started[0]);
	}

	/** Builds the activity as the system would, starting the service it asks for once it is created. */
	protected static Activity open(Intent intent) {
		try {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
			// peek leaves the start queued for startService. The service runs before start and
			// resume, so those steps find it running.
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null)
				startService();
			return c.start().postCreate(null).resume().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the service the app asked for last, as the system would. */
	protected static MainService startService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// startCommand is called with flags 0 and startId 1.
		return service = Robolectric.buildService(MainService.class, intent).create().startCommand(0, 1).get();
	}

	/** The launcher as on any run after the first: it opens the main screen, which starts its service. */
	protected MainActivity startApp() {
		// "0" is what the guide's start button stores, so the login screen goes straight on
		// without the guide.
		prefs().putValue("firstlogin", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return next(login);
	}

	/** Starts the app and waits until the first song of the current scene plays. */
	protected MainActivity startAppPlaying() {
		MainActivity main = startApp();
		waitUntil("the first song to play", () -> app.getPlayer() != null && app.getPlayer().isPlaying());
		return main;
	}

	/** Opens the screen of the main screen's side-menu item with the given tag. */
	protected static <T extends Activity> T open(MainActivity main, String tag) {
		main.menu.findViewWithTag(tag).performClick();
		return next(main);
	}

	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	protected static String text(View v, int id) {
		return text(v.findViewById(id));
	}

	protected static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	/** The drawable resource an image view shows. */
	protected static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	protected static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/** The control showing this text or described so (for buttons the layouts give no id). */
	protected static View view(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Text usually sits in a child of a clickable row, so a clickable match is preferred. When
		// nothing matches, get(0) throws.
		for (View v : found)
			if (v.isClickable())
				return v;
		return found.get(0);
	}

	/** The rows a list's adapter gives, without its header and footer. */
	protected static List<View> rows(ListView lv) {
		List<View> r = new ArrayList<View>();
		// The adapter's count includes the headers and footers. With 1 header, 5 items and 1
		// footer, i runs from 1 to 5.
		if (lv.getAdapter() != null)
			for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++)
				r.add(lv.getAdapter().getView(i, null, lv));
		return r;
	}

	/** Waits for the row on screen that shows this text. */
	protected static View row(ListView lv, String text) {
		View[] found = new View[1];
		waitUntil("a row showing " + text, () -> {
			for (int i = 0; i < lv.getChildCount(); i++) {
				ArrayList<View> views = new ArrayList<View>();
				lv.getChildAt(i).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
				// The assignment is non-null here, so the condition returns true and keeps the
				// row.
				if (!views.isEmpty())
					return (found[0] = lv.getChildAt(i)) != null;
			}
			return false;
		});
		return found[0];
	}

	/** A finger pulling the list down from its top and letting go. */
	protected static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 200, 400, 400 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The events are 20 ms apart: down at y 10, moves to 200 and 400, and up at 400, a pull of
		// 390 px.
		for (int i = 0; i < ys.length; i++)
			lv.onTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0));
	}

	/** A user the API stand-in knows, signed in on this device as the app stores a login. */
	protected static String signIn(String userId) {
		String gsid = ApiServer.store().signIn(userId);
		Shap shap = prefs();
		shap.putValue("gsid", gsid);
		shap.putValue("userId", userId);
		shap.putValue("user_id", userId);
		shap.putValue("login_type", "qq");
		// The static App.userId is set as well, so code that reads it sees the same user as the
		// preferences.
		App.userId = userId;
		return gsid;
	}
}
