package com.nortator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.SeekBar;

import com.nortator.activity.GuideActivity;
import com.nortator.activity.LoginActivity;
import com.nortator.activity.MainActivity;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;
import com.nortator.util.T;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends JobTest {

	@Test
	public void firstRunShowsTheGuideWhoseLastPageOpensTheMainScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no firstlogin value stored yet, the login screen opens the guide next.
		GuideActivity guide = next(login);
		StartApp.tapStart(guide);
		// Tapping start on the guide's last page stores firstlogin as "0", which marks later runs.
		assertEquals("0", prefs().getValue("firstlogin", null));
		assertEquals(MainActivity.class, next(guide).getClass());
	}

	@Test
	public void laterRunPlaysTheFirstSongOfTheCurrentScene() throws Exception {
		MainActivity main = startAppPlaying();
		// Takes entry page times 6 of the scene list, so page 1 gives entry 6.
		JSONObject scene = new JSONObject(get("/api/GetScene")).getJSONArray("data")
				.getJSONObject(T.getCurrentScenePage() * 6);
		Store.Song first = ApiServer.store().pick(scene.getString("id"), "", "", "", "", null).get(0);
		assertEquals(0, app.getCurrentIndex());
		waitUntil("the song's name", () -> first.name.equals(text(main, R.id.main_song_name)));
		assertEquals("正在收听:''" + scene.getString("scene_name") + "''", text(main, R.id.main_scenetxt));
		SeekBar bar = main.findViewById(R.id.play_seekbar);
		waitUntil("the seek bar to move on the player's ticks", () -> bar.getProgress() > 0);
		assertNotEquals("00:00", text(main, R.id.time_current_txt));
		// JobTest gives each source a 200000 ms duration, which is 200 s and shows as 03:20.
		assertEquals("03:20", text(main, R.id.time_max_txt));
	}

	static String get(String path) throws Exception {
		try (InputStream in = new URL(ApiServer.baseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
