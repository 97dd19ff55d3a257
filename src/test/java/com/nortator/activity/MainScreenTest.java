package com.nortator.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.nortator.JobTest;
import com.nortator.app.App;
import com.nortator.conn.BaseConn;
import com.nortator.conn.Conn;
import com.nortator.db.FavDB;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the main screen's tests share: the song on air, its dialogs and toasts, songs kept on the device. */
public abstract class MainScreenTest extends JobTest {

	protected Song current() {
		// In the favourites radio the index points into the cache list, otherwise into the song
		// list.
		return app.isCache() ? app.getCachelist().getSong(app.getCurrentIndex())
				: app.getSonglist().getSong(app.getCurrentIndex());
	}

	protected void playingSong(int index) {
		// The player is null until the service creates it; the null check comes before isPlaying.
		waitUntil("song " + index + " to play", () -> app.getCurrentIndex() == index && app.getPlayer() != null
				&& app.getPlayer().isPlaying());
	}

	/** Waits for a dialog with this message and presses one of its buttons (BUTTON_POSITIVE / NEGATIVE). */
	protected static AlertDialog answer(String message, int button) {
		AlertDialog d = dialog(message);
		d.getButton(button).performClick();
		// Lets the click's effects run before the caller goes on.
		idle(java.time.Duration.ofMillis(100));
		return d;
	}

	protected static AlertDialog dialog(String message) {
		waitUntil("the dialog \"" + message + "\"", () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// Only the newest dialog is looked at. It must be showing with exactly this message,
			// so an earlier dismissed one never matches.
			return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void toast(String text) {
		// Only the latest toast counts; one replaced by a later toast is missed.
		waitUntil("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static boolean onDevice(Song s) {
		// Kept means both the mp3 file and the FavDB row; either alone is not enough.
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
			// The lyric URL is replaced by the lyric text before the song is saved.
			s.setLrc(BaseConn.getLyricStringByURL(s.getLrc()));
			db.putSong(s);
			kept.addSong(s);
		}
		// The cache list is rebuilt from the whole DB, earlier kept songs included.
		App.getInstance().setCachelist(db.getAllSong());
		return kept;
	}

	static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;
}
