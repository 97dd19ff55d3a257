/*
 * Tests the heart and not-again buttons on the main screen for user 10004, checking the embedded
 * ApiServer's Store directly through starred, isTrash and stars, not only the button image.
 * onDevice, from the shared base, checks both the mp3 file and the FavDB row, which keeping a
 * hearted song must create and unhearting must remove. Some tests stop the server midway and wait
 * for the button to be enabled again, since the button is disabled while its request runs, and
 * then check that the old image is back. The favourites-radio tests seed songs with keepOnDevice
 * and star them before the app starts, so the cache list is what plays.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.nortator.R;
import com.nortator.entity.Song;
import com.nortator.entity.SongList;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import java.time.Duration;

import org.junit.Test;

public class MainFavouriteTest extends MainScreenTest {

	/**
	 * Used both to sign in and to look up the same user in the store, so the two must agree.
	 */
	static final String USER = "10004";

	private static boolean starred(Song s) {
		Store st = ApiServer.store();
		// The store's song is found by the app song's res_id and source, not by its id.
		return st.isStar(st.user(USER), st.song(s.getRes_id(), s.getSource()));
	}

	@Test
	public void loggedOutTheHeartAndNotAgainAskToLogIn() {
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.main_fav_btn).performClick();
		answer("此功能需要登录后才能使用,是否现在登录?", NO);
		// The not-again button also only asks to log in. Afterwards, index 0 shows that nothing
		// was skipped, and the empty star list shows that nothing was saved.
		main.del_btn.performClick();
		answer("此功能需要登录后才能使用,是否现在登录?", NO);
		assertEquals(0, app.getCurrentIndex());
		assertTrue(ApiServer.store().stars(ApiServer.store().user(USER)).isEmpty());
	}

	@Test
	public void heartStarsOffersToKeepTheSongAndUnheartRemovesIt() {
		signIn(USER);
		MainActivity main = startAppPlaying();
		Song s = current();
		main.findViewById(R.id.main_fav_btn).performClick();
		// Answering YES to caching starts the download that the onDevice wait below depends on.
		answer("是否将这首歌缓存到本地?", YES);
		assertTrue(starred(s));
		// ico_fav is the starred image and fav is the unstarred one, as the next and previous song
		// checks show.
		assertEquals(R.drawable.ico_fav, image(main.fav_btn));
		waitUntil("the song on the device", () -> onDevice(s));
		main.findViewById(R.id.main_next_btn).performClick();
		playingSong(1);
		assertEquals(R.drawable.fav, image(main.fav_btn));
		main.findViewById(R.id.prev_btn).performClick();
		playingSong(0);
		assertEquals(R.drawable.ico_fav, image(main.fav_btn));
		// After going back to the song, its lyric must be reloaded: seven rows, the first reading
		// "name - singer".
		waitUntil("its lyric again", () -> main.lyric.getAdapter().getCount() == 7 && (s.getSong_name() + " - " + s.getSinger_name())
				.equals(text(main.lyric.getAdapter().getView(0, null, main.lyric), R.id.lyric_item)));
		main.findViewById(R.id.main_fav_btn).performClick();
		// Unhearting a kept song removes both the star and the device copy, and then shows the
		// deletion toast.
		waitUntil("the star removed", () -> !starred(s) && !onDevice(s));
		toast("已删除本地同步的此歌曲");
		assertEquals(R.drawable.fav, image(main.fav_btn));
		main.findViewById(R.id.main_fav_btn).performClick();
		// The song is hearted again, but answering NO leaves it starred and not kept. The unheart
		// that follows, with the server stopped, must fail and leave the starred image.
		answer("是否将这首歌缓存到本地?", NO);
		ApiServer.ensureStarted().stop();
		main.findViewById(R.id.main_fav_btn).performClick();
		waitUntil("the failed unheart", () -> main.fav_btn.isEnabled());
		assertEquals(R.drawable.ico_fav, image(main.fav_btn));
	}

	@Test
	public void aHeartedSongWithoutALyricIsKeptAndPlaysFromTheFavouritesRadio() {
		signIn(USER);
		MainActivity main = startAppPlaying();
		GridView dinner = app.scene_view_list.get(4).findViewById(R.id.scene_grid);
		// Taps the first cell of scene page 4 to load that scene's list.
		dinner.performItemClick(dinner.getAdapter().getView(0, null, dinner), 0, 0);
		// Skips forward until a song with an empty lyric is playing. next is clicked only while a
		// song plays, so each click skips a song that has finished loading.
		waitUntil("an instrumental", () -> {
			if (app.getPlayer().isPlaying() && current().getLrc().isEmpty())
				return true;
			if (app.getPlayer().isPlaying())
				main.findViewById(R.id.main_next_btn).performClick();
			return false;
		});
		Song s = current();
		main.findViewById(R.id.main_fav_btn).performClick();
		answer("是否将这首歌缓存到本地?", YES);
		waitUntil("the song on the device", () -> onDevice(s));
		((SongCollectActivity) open(main, "2")).findViewById(R.id.fav_play_img).performClick();
		waitUntil("the favourites radio", () -> app.isCache() && app.getPlayer().isPlaying() && s.getId().equals(current().getId()));
	}

	@Test
	public void aHeartTheServerRefusesStaysEmpty() {
		signIn(USER);
		// The expired session value makes the server refuse the heart. The button ends unstarred
		// with tag "0", and the store holds no star.
		prefs().putValue("gsid", "expired");
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.main_fav_btn).performClick();
		waitUntil("the answer", () -> main.fav_btn.isEnabled());
		assertEquals(R.drawable.fav, image(main.fav_btn));
		assertEquals("0", main.fav_btn.getTag());
		assertFalse(starred(current()));
		ApiServer.ensureStarted().stop();
		main.findViewById(R.id.main_fav_btn).performClick();
		waitUntil("the failed heart", () -> main.fav_btn.isEnabled());
		assertEquals(R.drawable.fav, image(main.fav_btn));
	}

	@Test
	public void aSyncWithAFavouriteTheServerNoLongerHasReportsTheError() {
		signIn(USER);
		Store st = ApiServer.store();
		// Stars a song id the store's song list does not hold, with its singer copied from song
		// 1001. The sync must then report an error; the toast text includes the trailing space.
		Store.Song gone = new Store.Song();
		gone.id = "1999";
		gone.source = "xm";
		gone.name = "已下架的歌";
		gone.singer = st.song("1001", "xm").singer;
		st.star(st.user(USER), gone);
		MainActivity main = startAppPlaying();
		open(main, "2").findViewById(R.id.fav_manual_cache_view).performClick();
		toast("同步出错 ");
	}

	@Test
	public void notAgainTrashesTheSongAndPlaysTheNext() {
		signIn(USER);
		MainActivity main = startAppPlaying();
		Song s = current();
		main.del_btn.performClick();
		// The button starts an animation on the click itself, before the next song plays.
		assertTrue(main.del_btn.getAnimation() != null);
		playingSong(1);
		toast("已设置不再播放");
		Store st = ApiServer.store();
		assertTrue(st.isTrash(st.user(USER), st.song(s.getRes_id(), s.getSource())));
	}

	@Test
	public void inFavouritesRadioUnheartConfirmsDeletesTheCopyAndMovesOn() throws Exception {
		signIn(USER);
		// Songs kept before start are read into the cache list when the app starts. They are
		// starred too, so the favourites list matches them.
		SongList kept = keepOnDevice(3);
		for (Song k : kept.getData())
			ApiServer.store().star(ApiServer.store().user(USER), ApiServer.store().song(k.getRes_id(), k.getSource()));
		MainActivity main = startAppPlaying();
		SongCollectActivity collect = open(main, "2");
		collect.findViewById(R.id.fav_play_img).performClick();
		waitUntil("the favourites radio", () -> app.isCache() && app.getPlayer().isPlaying());
		Song s = current();
		main.findViewById(R.id.main_fav_btn).performClick();
		// In the favourites radio, unhearting first asks for deletion with "是否删除:" followed by the
		// song name.
		answer("是否删除:" + s.getSong_name(), YES);
		waitUntil("the star removed", () -> !starred(s));
		assertFalse(onDevice(s));
		// Three kept songs less the removed one leaves two in the cache list.
		assertEquals(2, app.getCachelist().getSongCount());
		waitUntil("another song", () -> app.getPlayer().isPlaying() && !s.getId().equals(current().getId()));
	}

	@Test
	public void inFavouritesRadioNotAgainConfirmsDeletesTheCopyAndMovesOn() throws Exception {
		SongList kept = keepOnDevice(2);
		signIn(USER);
		// With no wifi, the app offers at start to switch to the favourites radio, and answering
		// YES plays the kept songs.
		setWifi(false);
		MainActivity main = startApp();
		answer("是否切换到红心电台?", YES);
		playingSong(0);
		main.del_btn.performClick();
		// This question differs from the unheart one: it has no colon and ends in a question mark.
		answer("是否删除" + kept.getSong(0).getSong_name() + "?", YES);
		assertFalse(onDevice(kept.getSong(0)));
		idle(Duration.ofMillis(100));
		// After the deletion, the second kept song takes over and keeps playing.
		assertEquals(kept.getSong(1).getId(), current().getId());
		assertTrue(app.getPlayer().isPlaying());
	}
}
