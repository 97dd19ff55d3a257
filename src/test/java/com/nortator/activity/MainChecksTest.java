/*
 * Starts the app under an offered upgrade, a stopped server, or no wifi, and follows the dialog
 * each case raises to its end. The outcomes are the installer intent after the apk download, the
 * favourites radio playing kept songs, or a retry that plays online. keepOnDevice supplies the
 * kept songs, and favouritesRadioPlays checks that playback comes from them rather than from the
 * server.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.nortator.R;
import com.nortator.entity.SongList;
import com.nortator.server.ApiServer;
import com.nortator.viewpager.AnimViewPager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** The start's checks on the main screen: the version, the server, the network. */
public class MainChecksTest extends MainScreenTest {

	/**
	 * Checks playback from the device: cache mode is on, the first kept song is named, and the
	 * favourites scene text and icon are shown.
	 */
	private void favouritesRadioPlays(MainActivity main, SongList kept) {
		playingSong(0);
		assertTrue(app.isCache());
		assertEquals(kept.getSong(0).getSong_name(), text(main, R.id.main_song_name));
		assertEquals("正在收听:''红心电台''", text(main, R.id.main_scenetxt));
		assertEquals(R.drawable.fav_ico, image(main.cd_cover));
	}

	@Test
	public void anOfferedUpgradeBlocksUntilItsApkIsDownloadedAndTheInstallerOpens() {
		ApiServer.setVersion("2.0", true);
		MainActivity main = startApp();
		// The upgrade dialog cannot be cancelled, so yes is the only way on.
		assertFalse(shadowOf(dialog("点击确定升级")).isCancelable());
		answer("点击确定升级", YES);
		// The app's own process being killed marks the end of the upgrade path. The apk file and
		// the installer intent are checked only after it.
		waitUntil("the installer", () -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		File apk = new File(Environment.getExternalStorageDirectory(), "多乐/版本备份/nortator_2.0");
		assertTrue(apk.length() > 0);
		Intent installer = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
	}

	@Test
	public void serverUnreachableOffersTheFavouritesRadioWhenSongsAreKept() throws Exception {
		SongList kept = keepOnDevice(2);
		ApiServer.ensureStarted().stop();
		MainActivity main = startApp();
		answer("是否切换到红心电台", YES);
		favouritesRadioPlays(main, kept);
	}

	@Test
	public void serverLostOnALaterSongSwitchesToTheFirstKeptSong() throws Exception {
		signIn("10004");
		MainActivity main = startAppPlaying();
		main.findViewById(R.id.main_next_btn).performClick();
		playingSong(1);
		// One song is kept only now, once song 1 is already playing from the server.
		SongList kept = keepOnDevice(1);
		ApiServer.ensureStarted().stop();
		main.slidBottomBtn.performClick();
		main.findViewById(R.id.dialog_tab_btn_3).performClick();
		idle(Duration.ofMillis(100));
		GridView langs = ((AnimViewPager) main.findViewById(R.id.hobby_vp)).findViewFromObject(1).findViewById(R.id.scene_grid2);
		// Tapping item 2 of the grid on the second hobby page needs the stopped server, so it
		// raises the switch question.
		langs.performItemClick(langs.getAdapter().getView(2, null, langs), 2, 0);
		answer("是否切换到红心电台", YES);
		favouritesRadioPlays(main, kept);
	}

	@Test
	public void serverUnreachableWithNothingKeptOffersRetry() {
		ApiServer.ensureStarted().stop();
		startApp();
		dialog("请检查网络设置");
		// The server is restarted before the retry is answered, so the retry plays online and not
		// from cache.
		ApiServer.ensureStarted();
		answer("请检查网络设置", YES);
		playingSong(0);
		assertFalse(app.isCache());
	}

	@Test
	public void noWifiWith3gListeningOffOffersTheFavouritesRadio() throws Exception {
		SongList kept = keepOnDevice(2);
		setWifi(false);
		MainActivity main = startApp();
		// Without wifi and with 3G listening off, a toast comes first and then the favourites
		// question.
		toast("请在WIFI下再试,或者设置为允许3G网络收听");
		answer("是否切换到红心电台?", YES);
		favouritesRadioPlays(main, kept);
		// The kept song's lyric is read from the device too, and it has seven rows.
		waitUntil("the kept lyric", () -> main.lyric.getAdapter() != null && main.lyric.getAdapter().getCount() == 7);
	}

	@Test
	public void noWifiWithNothingKeptCannotSwitch() {
		setWifi(false);
		startApp();
		answer("是否切换到红心电台?", YES);
		// With nothing kept, yes brings only a toast, and neither cache mode nor playback starts.
		toast("您还没有收藏红心歌曲");
		assertFalse(app.isCache() || app.getPlayer().isPlaying());
	}
}
