/*
 * Tests the my-music screen opened from side menu item 2 with user 10001 signed in: the
 * play-history tab, the favourites tab with its sync to device storage and FavDB, and the
 * not-again tab. Each test starts through open, which signs in, starts the main screen playing and
 * keeps it in main for checks on the player and title. The stub server's Store is changed directly
 * to set up data and read to check what the screen sent. kept and FavDB check what was stored on
 * the device.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.db.FavDB;
import com.nortator.entity.SongList;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** My music (side menu item 2): play history, favourites kept on the device, not-again list. */
public class SongCollectTest extends JobTest {

	static final String KEPT = "夏日汽水"; // 1003xm, the signed-in user's server favourite

	MainActivity main;
	/**
	 * The stub server's shared store, so changes made here are what the app receives through its
	 * API.
	 */
	final Store store = ApiServer.store();

	SongCollectActivity open() {
		signIn("10001");
		main = startAppPlaying();
		return open(main, "2");
	}

	/** The favourites tab's sync: the server favourite is kept and listed. */
	static ListView sync(SongCollectActivity sc) {
		// Clicking the manual cache view starts the sync; the list is returned once the kept
		// song's row is found.
		sc.findViewById(R.id.fav_manual_cache_view).performClick();
		ListView list = sc.findViewById(R.id.favlist);
		row(list, KEPT);
		return list;
	}

	static File kept(String name) {
		// Joins the paths with no separator, so each name passed in starts with a slash.
		return new File(Environment.getExternalStorageDirectory().getPath() + name);
	}

	@Test
	public void historyListsPlayedSongsAndRefreshShowsANewOneAlsoAfterAFailure() {
		SongCollectActivity sc = open();
		sc.findViewById(R.id.dialog_tab_btn_1).performClick();
		ListView list = sc.findViewById(R.id.playlist);
		row(list, "一杯咖啡");
		row(list, KEPT);
		// The history tab's label starts at two plays; the skip below must make a third.
		waitUntil("the play count", () -> text(sc.findViewById(R.id.dialog_tab_btn_1)).equals("累计收听2"));

		String played = app.getSonglist().getSong(app.getCurrentIndex()).getSong_name();
		// The skip waits until playback time has advanced; the store must then log the skipped
		// song as the newest of three plays.
		waitUntil("a second played", () -> app.getCurrentTime() > 0);
		main.findViewById(R.id.main_next_btn).performClick();
		Store.User me = store.user("10001");
		waitUntil("the play logged", () -> store.plays(me).size() == 3);
		assertEquals(played, store.plays(me).get(0).song.name);

		pull(list);
		// After the refresh the list holds 5 entries and child 1, the first row under the header,
		// must be the song just played.
		waitUntil("the new row on top", () -> list.getCount() == 5 && list.getChildAt(1) != null
				&& played.equals(text(list.getChildAt(1).findViewById(R.id.friend_timeline_item_text1))));

		// With the server stopped, load-more fails with an error toast and the footer returns to
		// its idle hint; a refresh then shows only the error row, a count of 3.
		ApiServer.ensureStarted().stop();
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitUntil("the failed load", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("error:"));
		assertEquals("查看更多", text(list.findViewById(R.id.xlistview_footer_hint_textview)));
		pull(list);
		waitUntil("the error row", () -> list.getCount() == 3);
		ApiServer.ensureStarted();
		// After the restart a refresh brings the history back to 5 entries.
		pull(list);
		waitUntil("the history again", () -> list.getCount() == 5);
	}

	@Test
	public void starringFromHistoryKeepsTheSongAndRemovingItUnstarsIt() {
		SongCollectActivity sc = open();
		sc.findViewById(R.id.dialog_tab_btn_1).performClick();
		ImageView heart = row(sc.findViewById(R.id.playlist), "一杯咖啡").findViewById(R.id.friend_timeline_item_btn);
		// The heart turns active at once; the server star and the keep question follow
		// asynchronously.
		heart.performClick();
		assertEquals(R.drawable.fav_active, image(heart));
		waitUntil("the keep question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(store.isStar(store.user("10001"), store.song("1010", "xm")));
		AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否同步到本地?", shadowOf(keep).getMessage().toString());
		// Accepting stores the song in FavDB as 1010xm, resource id then source, and lists it on
		// the favourites tab.
		keep.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		View row = row(sc.findViewById(R.id.favlist), "一杯咖啡");
		assertTrue(new FavDB(app).hasSong("1010xm"));

		// The slide button reveals the row's remove button; once confirmed, the server star goes
		// and a later sync no longer keeps the song on the device.
		row.findViewById(R.id.fav_slid_btn).performClick();
		row.findViewById(R.id.hide_btn1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("the server heart gone", () -> !store.isStar(store.user("10001"), store.song("1010", "xm")));
		sync(sc);
		assertFalse(new FavDB(app).hasSong("1010xm"));
	}

	@Test
	public void syncKeepsTheServerFavouritesOnTheDevice() {
		SongCollectActivity sc = open();
		sync(sc);
		assertTrue(new FavDB(app).hasSong("1003xm"));
		// Sync writes the audio and cover under fixed external-storage folders, named by the
		// song's id, and the tab label counts one favourite.
		assertTrue(kept("/多乐/音乐/1003xm.mp3").exists());
		assertTrue(kept("/多乐/封面/1003xm.png").exists());
		assertEquals("红心收藏 1", text(sc.findViewById(R.id.dialog_tab_btn_2)).trim());
	}

	@Test
	public void playAllPlaysAKeptSongOfflineAndTheBarPausesIt() {
		SongCollectActivity sc = open();
		ListView list = sync(sc);
		// With wifi off, play-all still plays the kept mp3, which is the player's data source.
		setWifi(false);
		sc.findViewById(R.id.fav_play_img).performClick();
		assertTrue(app.getPlayer().isPlaying());
		assertEquals(DataSource.toDataSource(kept("/多乐/音乐/1003xm.mp3").getPath()), shadowOf(app.getPlayer()).getDataSource());
		assertEquals("正在收听:''红心电台''", text(main.findViewById(R.id.main_scenetxt)));

		// Removing a favourite while the favourites radio plays is refused with a toast; the
		// screen's cd image pauses it.
		row(list, KEPT).findViewById(R.id.hide_btn1).performClick();
		assertEquals("请暂停红心播放后再试", ShadowToast.getTextOfLatestToast());
		sc.findViewById(R.id.cd_img).performClick();
		waitUntil("the pause", () -> !app.getPlayer().isPlaying());
	}

	@Test
	public void removingAFavouriteDeletesTheKeptCopyAndTheServerHeart() {
		SongCollectActivity sc = open();
		ListView list = sync(sc);
		View row = row(list, KEPT);
		row.findViewById(R.id.fav_slid_btn).performClick();
		row.findViewById(R.id.hide_btn1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With the only favourite removed, the list shows its empty row and the server star, FavDB
		// entry and mp3 are all gone.
		row(list, "暂无内容");
		assertFalse(store.isStar(store.user("10001"), store.song("1003", "xm")));
		assertFalse(new FavDB(app).hasSong("1003xm"));
		assertFalse(kept("/多乐/音乐/1003xm.mp3").exists());
		assertEquals("红心收藏 0", text(sc.findViewById(R.id.dialog_tab_btn_2)).trim());
	}

	@Test
	public void opensOneSlideMenuAtATimeAndKeepsAFavouriteWhoseServerHeartStays() throws Exception {
		// Two songs are put on the device before the screen opens, so the favourites list starts
		// from local data.
		SongList songs = MainScreenTest.keepOnDevice(2);
		SongCollectActivity sc = open();
		ListView list = sc.findViewById(R.id.favlist);
		View first = row(list, songs.getSong(0).getSong_name()), other = row(list, songs.getSong(1).getSong_name());
		first.findViewById(R.id.fav_slid_btn).performClick();
		other.findViewById(R.id.fav_slid_btn).performClick();
		// Opening the second row's slide menu gives the first row's button an animation, the one
		// closing it.
		assertNotNull(first.findViewById(R.id.fav_slid_btn).getAnimation());

		// With the server down the unstar fails with a network-error toast, so the song stays
		// listed, stays on the device and the cache list keeps 2 songs.
		ApiServer.ensureStarted().stop();
		first.findViewById(R.id.hide_btn1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("the error", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络错误"));
		row(list, songs.getSong(0).getSong_name());
		assertTrue(MainScreenTest.onDevice(songs.getSong(0)));
		assertEquals(2, app.getCachelist().getSongCount());
	}

	@Test
	public void trashListsNotAgainSongsAndRestoresOne() {
		Store.Song song = store.song("1005", "xm");
		// Trashed in the store before the screen opens, so the not-again tab starts with one
		// entry.
		store.trash(store.user("10001"), song);
		SongCollectActivity sc = open();
		sc.findViewById(R.id.dialog_tab_btn_3).performClick();
		waitUntil("the trash count", () -> text(sc.findViewById(R.id.dialog_tab_btn_3)).equals("不再播放 1"));
		View row = row(sc.findViewById(R.id.neverplaylist), "星河小镇");
		ImageView btn = row.findViewById(R.id.neverplayhistory_del_btn);

		btn.performClick();
		// The click restores the song on the server; the button stays disabled until the request
		// ends, then shows the restored-state drawable.
		waitUntil("the song back", () -> !store.isTrash(store.user("10001"), song) && btn.isEnabled());
		assertEquals(R.drawable.neverplay_history_del_rec_btn, image(btn));
		// Clicking the row trashes the song again: the button is disabled at once and re-enabled
		// once the store has it trashed.
		row.performClick();
		assertFalse(btn.isEnabled());
		waitUntil("the song trashed again", () -> store.isTrash(store.user("10001"), song) && btn.isEnabled());
		assertEquals(R.drawable.neverplay_remove, image(btn));
	}

	@Test
	public void noKeptFavouritesShowTheErrorRow() {
		SongCollectActivity sc = open();
		// Nothing has been synced, so the favourites list shows only its empty row and counts 0.
		row(sc.findViewById(R.id.favlist), "暂无内容");
		assertEquals("红心收藏 0", text(sc.findViewById(R.id.dialog_tab_btn_2)).trim());
	}
}
