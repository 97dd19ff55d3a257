package com.nortator.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nortator.JobTest;
import com.nortator.R;
import com.nortator.activity.MainActivity;
import com.nortator.server.ApiServer;
import com.nortator.server.Store;

import org.junit.Test;

public class AppTest extends JobTest {

	@Test
	public void loadSongListAsksForThePreferencesSceneAndMoodAndPlaysItsFirstSong() {
		MainActivity main = startAppPlaying();
		prefs().putValue("scene_id", "2");
		prefs().putValue("mood_id", "6");
		Store.Song first = ApiServer.store().pick("2", "6", "", "", "", null).get(0);
		app.loadSongList();
		TextView name = main.findViewById(R.id.main_song_name);
		waitUntil("the list's first song", () -> first.name.equals(name.getText().toString())
				&& app.getPlayer().isPlaying());
		assertEquals(first.key(), app.getSonglist().getSong(app.getCurrentIndex()).getId());
		assertEquals(app.getScenelist().getSceneById("2").getBg_url(), prefs().getValue("main_bg_name", ""));
	}
}
