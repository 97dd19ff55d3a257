/*
 * Tests the singer radio screens: the paged singer list reached from the main screen, its search
 * screen, and playing a chosen singer's songs. openRadio and search carry a test from the playing
 * main screen into those activities. row turns list positions into child views, and
 * loadsTheLastPageAfterAFailedTry drives a list's load-more footer against a stopped and then
 * restarted ApiServer. Pages and images come from the stub server asynchronously, so the tests
 * poll with waitUntil. The class-level Config installs the KeyboardUp shadow for every test here.
 */
package com.nortator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.adapter.ListErrorAdapter;
import com.nortator.server.ApiServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@Config(shadows = SingerRadioTest.KeyboardUp.class)
public class SingerRadioTest extends JobTest {

	/** The device's keyboard: up and serving the field being typed in (Robolectric's never is). */
	@Implements(InputMethodManager.class)
	public static class KeyboardUp extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	/** The row shown at list position p (1 is the first row under the header). */
	static View row(ListView list, int p) {
		// Only visible rows have child views, so the position is shifted by the first visible one;
		// with the list at the top, p = 1 gives child 1 because the header is child 0, and a row
		// scrolled out of view gives null.
		return list.getChildAt(p - list.getFirstVisiblePosition());
	}

	SingerRadioActivity openRadio(MainActivity main) {
		main.findViewById(R.id.siger_radio_tv).performClick();
		SingerRadioActivity radio = next(main);
		ListView list = radio.findViewById(R.id.singer_radio_gv);
		// More than one child means a singer row besides the header has been laid out, not just
		// fetched into the adapter.
		waitUntil("the first page of singers", () -> rows(list).size() > 0 && list.getChildCount() > 1);
		return radio;
	}

	/** Types the text in the search screen and searches with the keyboard's action or the search button. */
	SingerRadioSearchActivity search(SingerRadioActivity radio, String text, boolean button) {
		radio.findViewById(R.id.singer_radio_ed).performClick();
		SingerRadioSearchActivity search = next(radio);
		EditText ed = search.findViewById(R.id.singer_search_radio_ed);
		ed.requestFocus();
		ed.setText(text);
		// The two branches cover both ways to start a search: the search button's click, or
		// IME_ACTION_SEARCH sent to the field as the keyboard would.
		if (button)
			search.findViewById(R.id.singer_search_).performClick();
		else
			ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	void playsTheFirstSongOf(MainActivity main, String singer) {
		TextView song = main.findViewById(R.id.main_song_name);
		// Holds until the song list's first entry belongs to the singer, the main screen names
		// that song and playback runs; index 0 then shows play began at the first song.
		waitUntil("the singer's first song", () -> singer.equals(app.getSonglist().getSong(0).getSinger_name())
				&& song.getText().toString().equals(app.getSonglist().getSong(0).getSong_name())
				&& app.getPlayer().isPlaying());
		assertEquals(0, app.getCurrentIndex());
	}

	@Test
	public void firstPageThenLoadMore() {
		SingerRadioActivity radio = openRadio(startAppPlaying());
		ListView list = radio.findViewById(R.id.singer_radio_gv);
		// Each row holds several singers in numbered slots (tv01, tv03 and so on), so rows counts
		// rows, not singers.
		assertEquals(5, rows(list).size());
		View first = row(list, 1);
		assertEquals("林子航", text(first, R.id.singer_radio_item_tv01));
		assertEquals("周远", text(first, R.id.singer_radio_item_tv03));
		ImageView img = first.findViewById(R.id.singer_radio_item_iv01);
		waitUntil("the singer's image", () -> img.getDrawable() != null
				&& shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.load_error_bg);
		loadsTheLastPageAfterAFailedTry(list);
		// Builds the last row straight from the adapter, because it may lie below the visible
		// area; position 7 is the seventh row, the header taking position 0.
		View last = list.getAdapter().getView(7, null, list);
		assertEquals("夏天乐队", text(last, R.id.singer_radio_item_tv01));
		// A slot with no singer in the last row is left INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, last.findViewById(R.id.singer_radio_item_rl02).getVisibility());
	}

	/** From a full first page of 20 singers: a load-more that fails, then one that brings the last 5, after which none is offered. */
	static void loadsTheLastPageAfterAFailedTry(ListView list) {
		View more = list.findViewById(R.id.xlistview_footer_content);
		// With the server stopped the load-more fails; the wait ends when the footer hint is back
		// to its idle text.
		ApiServer.ensureStarted().stop();
		more.performClick();
		waitUntil("the failed try's end", () -> "查看更多".equals(text(more, R.id.xlistview_footer_hint_textview)));
		ApiServer.ensureStarted();
		more.performClick();
		waitUntil("the next page", () -> rows(list).size() == 7);
		// After the final page arrives the footer is GONE, so no further load-more is offered.
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void aSingersSongsPlayFromTheFirst() {
		MainActivity main = startAppPlaying();
		// Moving to the second song first lets the test show that the singer radio restarts at
		// index 0 instead of keeping the current index.
		main.findViewById(R.id.main_next_btn).performClick();
		waitUntil("the second song", () -> app.getCurrentIndex() == 1 && app.getPlayer().isPlaying());
		ImageButton cover = main.findViewById(R.id.img_cd_cover);
		waitUntil("the scene's icon on the cover", () -> cover.getDrawable() != null);
		SingerRadioActivity radio = openRadio(main);
		// Clicks the second slot of the first row; the radio screen finishes at once and the main
		// screen plays that slot's singer.
		row(radio.findViewById(R.id.singer_radio_gv), 1).findViewById(R.id.singer_radio_item_rl02).performClick();
		assertTrue(radio.isFinishing());
		playsTheFirstSongOf(main, "陈默");
		String title = text(main, R.id.main_scenetxt);
		assertTrue(title, title.contains("歌手电台") && title.contains("陈默"));
		// The cover switches to radio_icon, replacing the scene icon waited for above.
		assertEquals(R.drawable.radio_icon, shadowOf(cover.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void eachSearchListsOnlyItsMatchingSingersRefreshesAndAPickPlays() throws Exception {
		MainActivity main = startAppPlaying();
		SingerRadioActivity radio = openRadio(main);
		SingerRadioSearchActivity search = search(radio, "风铃", false);
		waitUntil("the search results", () -> search.findViewById(R.id.singer_search_radio_tv).getVisibility() == View.VISIBLE);
		ListView list = search.findViewById(R.id.singer_radio_search_gv);
		waitUntil("the matching singer", () -> rows(list).size() == 1 && list.getChildCount() > 1);
		assertEquals("风铃", text(row(list, 1), R.id.singer_radio_item_tv01));
		// The first refresh must finish, shown by the header's idle hint, before the store is
		// changed, so that the second refresh proves the list is fetched again.
		pull(list);
		waitUntil("the refresh's end", () -> "下拉刷新".equals(text(list, R.id.xlistview_header_hint_textview)));
		// Renames the singer in the stub store in place; get() throws if no singer has that name.
		ApiServer.store().singers().stream().filter(s -> s.name.equals("风铃")).findFirst().get().name = "风铃组合";
		pull(list);
		waitUntil("the singer as the server now has it", () -> "风铃组合".equals(text(row(list, 1), R.id.singer_radio_item_tv01)));
		EditText ed = search.findViewById(R.id.singer_search_radio_ed);
		// A new query typed in the same screen replaces the earlier results: one row, two matching
		// singers, third slot hidden.
		ed.setText("乐队");
		ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil("the second search's singers", () -> "夏天乐队".equals(
				text(row(list, 1), R.id.singer_radio_item_tv02)));
		assertEquals(1, rows(list).size());
		View r = row(list, 1);
		assertEquals("白鸽乐队", text(r, R.id.singer_radio_item_tv01));
		assertEquals("夏天乐队", text(r, R.id.singer_radio_item_tv02));
		assertEquals(View.INVISIBLE, r.findViewById(R.id.singer_radio_item_rl03).getVisibility());

		r.findViewById(R.id.singer_radio_item_rl02).performClick();
		// Robolectric records the started intent instead of delivering it, so the test checks the
		// intent's target and hands it over itself below.
		Intent back = shadowOf(search).getNextStartedActivity();
		assertEquals(SingerRadioActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(search.isFinishing());
		// The radio screen is singleTop, so the system hands it the intent, and it finishes.
		ActivityInfo info = radio.getPackageManager().getActivityInfo(radio.getComponentName(), 0);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
		radio.onNewIntent(back);
		assertTrue(radio.isFinishing());
		playsTheFirstSongOf(main, "夏天乐队");
	}

	@Test
	public void aSearchForAllPagesToItsEnd() {
		// An empty query sent with the button lists every singer, paged like the main list, so the
		// same load-more check applies.
		SingerRadioSearchActivity search = search(openRadio(startAppPlaying()), "", true);
		ListView list = search.findViewById(R.id.singer_radio_search_gv);
		waitUntil("the first page", () -> rows(list).size() == 5);
		loadsTheLastPageAfterAFailedTry(list);
	}

	@Test
	public void aSearchWithNoMatchShowsTheEmptyRow() {
		SingerRadioActivity radio = openRadio(startAppPlaying());
		SingerRadioSearchActivity search = search(radio, "没有这个人", true);
		ListView list = search.findViewById(R.id.singer_radio_search_gv);
		// The adapter may still be null while the search runs; once set, the header makes the
		// ListView wrap it in a HeaderViewListAdapter, and the wrapped one must be the
		// ListErrorAdapter.
		waitUntil("the empty row", () -> list.getAdapter() != null
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof ListErrorAdapter);
	}
}
