/*
 * Drives the main screen's bottom drawer: cells of the scene, mood and hobby (gender and language)
 * grids are tapped, and each test checks that the pick is written to the preferences. It then
 * checks that the list now playing starts with the song the embedded ApiServer's store picks for
 * the same filters. In every pick test, pick taps a cell and returns it, and the cell's tag gives
 * the id. expected asks the store directly, and newListPlays waits for the app to swap in a new
 * song list and returns that list's first song id. The app, prefs, waitUntil and the running
 * server come from the inherited test bases.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nortator.R;
import com.nortator.entity.SongList;
import com.nortator.server.ApiServer;
import com.nortator.util.T;
import com.nortator.viewpager.AnimViewPager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainDrawerTest extends MainScreenTest {

	/** Taps a cell of a drawer grid; its tag is the id it stands for. */
	private static View pick(View page, int grid, int position) {
		// The grid id is looked up inside the given page, because the same grid id appears on more
		// than one pager page.
		GridView gv = page.findViewById(grid);
		// The cell is built through the adapter with no convertView rather than taken from the
		// grid's children, so it exists even if the grid was never laid out, and it carries the
		// tag the adapter set.
		View cell = gv.getAdapter().getView(position, null, gv);
		// performItemClick runs the grid's item click listener with this position and id 0, as a
		// real tap would.
		gv.performItemClick(cell, position, 0);
		return cell;
	}

	/** Waits until the list the drawer asked for plays, and gives its first song's id. */
	private String newListPlays(SongList before) {
		// The list is compared by reference with the one held before the tap, so only a newly
		// loaded list counts. The player must also be playing, so the id is not read while the
		// list is still switching.
		waitUntil("the new list to play", () -> app.getSonglist() != before && app.getPlayer().isPlaying());
		return app.getSonglist().getSong(0).getRes_id();
	}

	private static String expected(String scene, String mood, String gender, String lang) {
		// get(0) is the first song the store would return for these filters with the device user,
		// matching getSong(0) on the app side.
		return ApiServer.store().pick(scene, mood, gender, lang, "", ApiServer.store().deviceUser()).get(0).id;
	}

	@Test
	public void aSceneFromTheDrawerIsStoredAndItsListPlays() {
		MainActivity main = startAppPlaying();
		// The first click opens the drawer and turns the button into the close icon; the second
		// click at the end closes it and restores the icon.
		main.slidBottomBtn.performClick();
		assertEquals(R.drawable.dialog_btn_close, image(main.slidBottomBtn));
		SongList before = app.getSonglist();
		// Page 1 of the scene pager, cell 2. The tag read next is the scene id, which must land
		// under scene_id.
		View cell = pick(app.scene_view_list.get(1), R.id.scene_grid, 2);
		String scene = cell.getTag().toString();
		assertEquals(scene, prefs().getValue("scene_id", ""));
		assertEquals(expected(scene, "", "", ""), newListPlays(before));
		// bg is captured first so the wait can check that this scene's background name ends up in
		// main_bg_name.
		String bg = app.getScenelist().getSceneById(scene).getBg_url();
		waitUntil("the scene's background", () -> bg.equals(prefs().getValue("main_bg_name", "")));
		// tag_bg_on is the background the picked cell takes.
		assertEquals(R.drawable.tag_bg_on, shadowOf(cell.findViewById(R.id.Scene_img).getBackground()).getCreatedFromResId());
		// Two picks in a row on page 3 check that the title follows each new pick, not only the
		// first one.
		for (int position : new int[] { 2, 4 }) {
			String name = pick(app.scene_view_list.get(3), R.id.scene_grid, position).getTag().toString();
			String title = "正在收听:''" + app.getScenelist().getSceneById(name).getScene_name() + "''";
			waitUntil(title, () -> title.equals(text(main, R.id.main_scenetxt)));
		}
		main.slidBottomBtn.performClick();
		assertEquals(R.drawable.dialog_btn, image(main.slidBottomBtn));
	}

	/** Image loads run to their end at once, so the icon's cache file stands before its view shows it. */
	@Test
	public void theCoverTakesTheSceneIconOnceItsLoadEnds() {
		// AsyncTasks run inline on the calling thread, so each load completes before execute
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = startAppPlaying();
		waitUntil("the scene icon", () -> app.getFirstImg().getDrawable() != null);
		// assertSame requires the cover to hold the very drawable instance the first image view
		// holds.
		assertSame(app.getFirstImg().getDrawable(), main.cd_cover.getDrawable());
	}

	@Test
	public void aLaterStartPlaysTheTimeOfDaySceneNotTheEarlierRunsChoice() {
		// The scene and mood ids stored here stand for an earlier run's choice, which the start is
		// expected to ignore.
		prefs().putValue("scene_id", "25");
		prefs().putValue("mood_id", "3");
		startAppPlaying();
		// The current time-of-day page times six is the index of that page's first scene; for
		// example, page 2 gives index 12.
		String scene = app.getScenelist().getScene(T.getCurrentScenePage() * 6).getId();
		assertEquals(expected(scene, "", "", ""), app.getSonglist().getSong(0).getRes_id());
	}

	@Test
	public void sceneButtonsPageThroughAllSixTimesOfDay() {
		MainActivity main = startAppPlaying();
		main.slidBottomBtn.performClick();
		AnimViewPager vp = main.findViewById(R.id.scene_vp);
		TextView time = main.findViewById(R.id.scene_time);
		// Six clicks are enough to reach page 0 from any of the six pages (0 to 5). Extra clicks
		// at the edge must leave the pager at 0.
		for (int i = 0; i < 6; i++)
			main.findViewById(R.id.scene_page_prev).performClick();
		assertEquals(0, vp.getCurrentItem());
		assertEquals("06:00 - 09:00", time.getText().toString());
		for (int i = 0; i < 6; i++)
			main.findViewById(R.id.scene_page_next).performClick();
		assertEquals(5, vp.getCurrentItem());
		assertEquals("23:00 - 06:00", time.getText().toString());
	}

	@Test
	public void aMoodFromTheDrawerIsStoredAndItsListPlays() {
		MainActivity main = startAppPlaying();
		main.slidBottomBtn.performClick();
		// Tab 2 shows the mood pager. The idle lets the tab switch settle before its grid is read.
		main.findViewById(R.id.dialog_tab_btn_2).performClick();
		idle(Duration.ofMillis(100));
		SongList before = app.getSonglist();
		String mood = pick(main.findViewById(R.id.mood_vp), R.id.mood_grid, 3).getTag().toString();
		assertEquals(mood, prefs().getValue("mood_id", ""));
		// A mood pick keeps the current time-of-day scene as the scene filter, with no gender or
		// language.
		String scene = app.getScenelist().getScene(T.getCurrentScenePage() * 6).getId();
		assertEquals(expected(scene, mood, "", ""), newListPlays(before));
	}

	@Test
	public void hobbiesAskToLogInThenGenderAndLanguagePicksAreStoredAndTheirListPlays() {
		MainActivity main = startAppPlaying();
		main.slidBottomBtn.performClick();
		main.findViewById(R.id.dialog_tab_btn_3).performClick();
		// While logged out, the hobby tab only asks the user to log in. The answer NO is followed
		// by signIn, so the second tap opens the tab.
		answer("此功能需要登录后才能使用,是否现在登录?", NO);
		signIn("10004");
		main.findViewById(R.id.dialog_tab_btn_3).performClick();
		AnimViewPager vp = main.findViewById(R.id.hobby_vp);
		idle(Duration.ofMillis(100));
		SongList before = app.getSonglist();
		// Page 0 of the hobby pager holds the gender grid, and page 1 holds the language grid.
		String gender = pick(vp.findViewFromObject(0), R.id.scene_grid1, 1).getTag().toString();
		assertEquals(gender, prefs().getValue("gender_id", ""));
		String scene = app.getScenelist().getScene(T.getCurrentScenePage() * 6).getId();
		assertEquals(expected(scene, "", gender, ""), newListPlays(before));
		// item_button moves the hobby pager to its second page.
		main.findViewById(R.id.item_button).performClick();
		assertEquals(1, vp.getCurrentItem());
		before = app.getSonglist();
		String lang = pick(vp.findViewFromObject(1), R.id.scene_grid2, 2).getTag().toString();
		assertEquals(lang, prefs().getValue("lang_id", ""));
		// The language pick keeps the gender picked before, so both filters apply together.
		assertEquals(expected(scene, "", gender, lang), newListPlays(before));
		main.findViewById(R.id.slid_btn).performClick();
		assertEquals(0, vp.getCurrentItem());

		// a failed load's retry builds the drawer anew, and the picked gender shows picked there
		ApiServer.ensureStarted().stop();
		// With the server stopped, this pick fails and the network dialog appears. The server is
		// started again before the retry is confirmed, so the retry succeeds.
		pick(vp.findViewFromObject(0), R.id.scene_grid1, 2);
		dialog("请检查网络设置");
		ApiServer.ensureStarted();
		answer("请检查网络设置", YES);
		// The retry replaces the hobby pager view, so the wait is on a different instance.
		waitUntil("the new drawer", () -> main.findViewById(R.id.hobby_vp) != vp);
		main.findViewById(R.id.dialog_tab_btn_3).performClick();
		idle(Duration.ofMillis(100));
		View page = ((AnimViewPager) main.findViewById(R.id.hobby_vp)).findViewFromObject(0);
		GridView gv = page.findViewById(R.id.scene_grid1);
		// Position 1 is the gender picked at the first gender pick, not position 2 from the failed
		// pick.
		assertEquals(R.drawable.tag_bg_on, shadowOf(gv.getAdapter().getView(1, null, gv).findViewById(R.id.hobby_img).getBackground()).getCreatedFromResId());
	}
}
