/*
 * Exercises the main screen's controls on a song started by startAppPlaying: play and pause,
 * previous and next, seeking, volume, looping, completion, the lyric view, the cover and its album
 * dialog, and sharing. Most checks wait on the player and the button images together, since both
 * must agree. Idling 201 s lets a song play past its end.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.dialog.CdDetailDialog;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;
import com.nortator.lyric.LyricView;
import com.nortator.server.ApiServer;
import com.nortator.util.T;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainControlsTest extends MainScreenTest {

	@Test
	public void playButtonPausesAndResumes() {
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.play_btn).performClick();
		// The button shows R.drawable.play while paused and R.drawable.stop while playing.
		waitUntil("the pause", () -> !app.getPlayer().isPlaying() && image(main.findViewById(R.id.play_btn)) == R.drawable.play);
		main.findViewById(R.id.play_btn).performClick();
		waitUntil("the play", () -> app.getPlayer().isPlaying() && image(main.findViewById(R.id.play_btn)) == R.drawable.stop);
	}

	@Test
	public void previousWorksOnlyAfterANext() {
		MainActivity main = startAppPlaying();
		// At index 0 previous does nothing. The 300 ms idle gives it the chance to act before the
		// index is checked.
		main.findViewById(R.id.prev_btn).performClick();
		idle(Duration.ofMillis(300));
		assertEquals(0, app.getCurrentIndex());
		main.findViewById(R.id.main_next_btn).performClick();
		playingSong(1);
		// After a next, the previous button shows its unlocked image, and going back to index 0
		// locks it again.
		assertEquals(R.drawable.prev_song_unlock, image(main.findViewById(R.id.prev_btn)));
		main.findViewById(R.id.prev_btn).performClick();
		playingSong(0);
		assertEquals(R.drawable.prev_song, image(main.findViewById(R.id.prev_btn)));
	}

	@Test
	public void previousOfflineWrapsInTheFavouritesList() throws Exception {
		SongList kept = keepOnDevice(3);
		setWifi(false);
		MainActivity main = startApp();
		answer("是否切换到红心电台?", YES);
		playingSong(0);
		// Offline, previous from index 0 wraps to the last of the three kept songs, index 2.
		main.findViewById(R.id.prev_btn).performClick();
		playingSong(2);
		assertEquals(kept.getSong(2).getSong_name(), text(main, R.id.main_song_name));
	}

	@Test
	public void seekBarReleaseSeeks() {
		MainActivity main = startAppPlaying();
		SeekBar bar = main.findViewById(R.id.play_seekbar);
		// Progress 50 at release seeks to 100 000 ms within 1000, and getCurrentTime reports the
		// same point as 100 seconds.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle(Duration.ofMillis(100));
		assertEquals(100000, app.getPlayer().getCurrentPosition(), 1000);
		assertEquals(100, app.getCurrentTime());
	}

	@Test
	public void volumeButtonShowsTheBarThatSetsTheVolume() {
		MainActivity main = startAppPlaying();
		assertFalse(shown(main.findViewById(R.id.main_vol_layout)));
		main.findViewById(R.id.main_vol).performClick();
		assertTrue(shown(main.findViewById(R.id.main_vol_layout)));
		((SeekBar) main.findViewById(R.id.vol_seekbar)).setProgress(30);
		// Progress 30 sets the player's left volume to 0.3, which is the bar's value over 100.
		assertEquals(0.3f, shadowOf(app.getPlayer()).getLeftVolume(), 0.001f);
		main.findViewById(R.id.main_vol).performClick();
		assertFalse(shown(main.findViewById(R.id.main_vol_layout)));
	}

	@Test
	public void loopRepeatsTheSongOnCompletion() {
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.main_loop_btn).performClick();
		assertEquals(R.drawable.looping, image(main.findViewById(R.id.main_loop_btn)));
		LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertEquals(R.drawable.song_loop_dialog, image(toast.getChildAt(0)));
		// With looping on, idling past the end restarts the same song: it is playing, early in the
		// song, and still at index 0.
		idle(Duration.ofSeconds(201));
		waitUntil("the same song again", () -> app.getPlayer().isPlaying() && app.getPlayer().getCurrentPosition() < 100000);
		assertEquals(0, app.getCurrentIndex());
	}

	@Test
	public void completionPlaysTheNextSongAndReloadsAtTheEnd() {
		MainActivity main = startAppPlaying();
		SongList list = app.getSonglist();
		// The first completion moves to index 1, and next is then tapped up to the last index. The
		// last completion loads a new song list and starts it at 0.
		idle(Duration.ofSeconds(201));
		playingSong(1);
		for (int i = 2; i < list.getSongCount(); i++) {
			main.findViewById(R.id.main_next_btn).performClick();
			playingSong(i);
		}
		idle(Duration.ofSeconds(201));
		waitUntil("a new list", () -> app.getSonglist() != list);
		playingSong(0);
		assertNotSame(list, app.getSonglist());
	}

	/** On a screen too small for the whole lyric, so that following the time scrolls it and marks the line. */
	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void lyricShowsTheSongsLrcFollowingThePlayingTimeAndToggles() {
		MainActivity main = startAppPlaying();
		LyricView lyric = main.findViewById(R.id.main_lyric);
		waitUntil("the lyric", () -> lyric.getAdapter() != null && lyric.getAdapter().getCount() == 7 && shown(lyric));
		Song s = current();
		TextView first = lyric.getAdapter().getView(0, null, lyric).findViewById(R.id.lyric_item);
		// Row 0 of the seven is the title line, "name - singer".
		assertEquals(s.getSong_name() + " - " + s.getSinger_name(), text(first));
		// The marked line takes lyric_lv3. The others take lyric_lv1, as row 0 does once the seek
		// moves on.
		waitUntil("the first line marked", () -> first.getCurrentTextColor() == main.getColor(R.color.lyric_lv3));
		SeekBar bar = main.findViewById(R.id.play_seekbar);
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Seeking to the middle scrolls the list so that row 6, the last one, is on view and
		// marked.
		waitUntil("the last line on view", () -> lyric.getFirstVisiblePosition() > 0 && lyric.getLastVisiblePosition() == 6);
		TextView last = lyric.getAdapter().getView(6, null, lyric).findViewById(R.id.lyric_item);
		assertEquals(main.getColor(R.color.lyric_lv3), last.getCurrentTextColor());
		assertEquals(main.getColor(R.color.lyric_lv1), first.getCurrentTextColor());
		main.findViewById(R.id.main_lyric_btn).performClick();
		assertFalse(shown(lyric));
		main.findViewById(R.id.main_lyric_btn).performClick();
		assertTrue(shown(lyric));
	}

	@Test
	public void coverOpensTheAlbumDialogAndCancellingRestoresTheControls() {
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.share_img).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof CdDetailDialog && d.isShowing());
		// The dialog shows the album name in 《》 while the bottom controls are hidden.
		assertEquals("《" + current().getAlbum_name() + "》", text(d.findViewById(R.id.dialog_bottom2)));
		assertFalse(shown(main.findViewById(R.id.layout_bottom)));
		d.cancel();
		idle(Duration.ofMillis(100));
		// Cancelling brings back both the bottom bar and the seek bar.
		assertTrue(shown(main.findViewById(R.id.layout_bottom)) && shown(main.findViewById(R.id.play_seekbar)));
	}

	/** The next song's cover cannot be fetched: the cover shows the default picture, not the last song's. */
	@Test
	public void aCoverThatFailsToLoadLeavesTheDefaultPicture() throws Exception {
		MainActivity main = startAppPlaying();
		ImageView cover = main.findViewById(R.id.share_img);
		// The cover is matched by the last part of the album logo URL, as returned by
		// T.getUrlLast.
		String first = T.getUrlLast(current().getAlbum_logo_400());
		waitUntil("the first cover", () -> String.valueOf(shadowOf(bitmap(cover)).getCreatedFromPath()).endsWith(first));
		ApiServer.ensureStarted().stop();
		main.findViewById(R.id.main_next_btn).performClick();
		playingSong(1);
		// The test waits a wall-clock second and then idles before its one check that song 1's
		// failed fetch left the default picture.
		Thread.sleep(1000);
		idle(Duration.ofMillis(100));
		assertEquals(R.drawable.load_error_bg, shadowOf(bitmap(cover)).getCreatedFromResId());
	}

	/**
	 * Expects the view to show a BitmapDrawable; any other drawable fails the cast.
	 */
	private static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	@Test
	public void shareOpensTheShareScreenOnlineAndToastsOffline() {
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.main_share_btn).performClick();
		ShareActivity share = next(main);
		assertEquals(current().getSong_name(), text(share, R.id.share_txt1));
		ViewGroup form = (ViewGroup) share.findViewById(R.id.share_content).getParent();
		// The form's last child needs a login, and accepting the question opens LoginActivity.
		form.getChildAt(form.getChildCount() - 1).performClick();
		answer("此功能需要登录后才能使用,是否现在登录?", YES);
		assertTrue(next(share) instanceof LoginActivity);
		setWifi(false);
		// Offline, next raises the favourites question. Share then shows only "网络错误" and starts no
		// activity.
		main.findViewById(R.id.main_next_btn).performClick();
		dialog("是否切换到红心电台?");
		main.findViewById(R.id.main_share_btn).performClick();
		assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
