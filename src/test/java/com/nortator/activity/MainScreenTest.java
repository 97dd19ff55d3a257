package com.nortator.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.nortator.JobTest;
import com.nortator.app.App;
import com.nortator.conn.BaseConn;
import com.nortator.conn.Conn;
import com.nortator.db.FavDB;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;
import com.nortator.playercore.MainService;

import java.io.File;
import java.util.Set;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main screen's tests share: the song on air, its dialogs and toasts, songs kept on the device. */
public abstract class MainScreenTest extends JobTest {

	private Set<Thread> before;

	@Before
	public void threadsBefore() {
		before = Thread.getAllStackTraces().keySet();
	}

	/** The app's workers (lyrics, lists, downloads) end here, not in the next test, whose App has no main screen yet. */
	@After
	public void workersEnd() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(5000);
	}

	/** The playing service the app started. */
	protected MainService service;

	/**
	 * The launcher as in JobTest, but the service is created right after the main screen's onCreate, as the system
	 * does on the main thread's next turn, so it hears the first song's broadcasts; it is kept here.
	 */
	@Override
	protected MainActivity startApp() {
		prefs().putValue("firstlogin", "0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent[] main = new Intent[1];
		waitUntil("the main screen to start", () -> (main[0] = shadowOf(login).getNextStartedActivity()) != null
				|| (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main[0]).create();
		service = startService();
		return c.start().postCreate(null).resume().visible().get();
	}

	protected Song current() {
		return app.isCache() ? app.getCachelist().getSong(app.getCurrentIndex())
				: app.getSonglist().getSong(app.getCurrentIndex());
	}

	protected void playingSong(int index) {
		waitUntil("song " + index + " to play", () -> app.getCurrentIndex() == index && app.getPlayer() != null
				&& app.getPlayer().isPlaying());
	}

	/** Waits for a dialog with this message and presses one of its buttons (BUTTON_POSITIVE / NEGATIVE). */
	protected static AlertDialog answer(String message, int button) {
		AlertDialog d = dialog(message);
		d.getButton(button).performClick();
		idle(java.time.Duration.ofMillis(100));
		return d;
	}

	protected static AlertDialog dialog(String message) {
		waitUntil("the dialog \"" + message + "\"", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void toast(String text) {
		waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static boolean onDevice(Song s) {
		return new File(Environment.getExternalStorageDirectory(), "多乐/音乐/" + s.getId() + ".mp3").exists()
				&& new FavDB(RuntimeEnvironment.getApplication()).hasSong(s.getId());
	}

	/** Songs of scene 1 that the user kept on the device earlier, as CacheUtil keeps them; the app read them at its start. */
	protected static SongList keepOnDevice(int n) throws Exception {
		SongList list = Conn.getSongList("1", "", "", "", "");
		FavDB db = new FavDB(RuntimeEnvironment.getApplication());
		SongList kept = new SongList();
		for (int i = 0; i < n; i++) {
			Song s = list.getSong(i);
			BaseConn.downloadByURL(s.getSong_file(), "/多乐/音乐", s.getId() + ".mp3");
			BaseConn.downloadByURL(s.getAlbum_logo_400(), "/多乐/封面", s.getId() + ".png");
			s.setLrc(BaseConn.getLyricStringByURL(s.getLrc()));
			db.putSong(s);
			kept.addSong(s);
		}
		App.getInstance().setCachelist(db.getAllSong());
		return kept;
	}

	/** The drawable resource an image view shows. */
	protected static int image(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	protected static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
