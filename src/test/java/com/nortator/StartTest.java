package com.nortator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.nortator.activity.MainActivity;

import org.junit.Test;

public class StartTest extends JobTest {

	@Test
	public void laterRunPlaysTheFirstSongOfTheCurrentScene() {
		MainActivity main = startAppPlaying();
		String song = app.getSonglist().getSong(0).getSong_name();
		assertEquals(0, app.getCurrentIndex());
		waitUntil("the song's name", () -> song.equals(((TextView) main.findViewById(R.id.main_song_name)).getText().toString()));
		assertTrue(((TextView) main.findViewById(R.id.main_scenetxt)).getText().toString().startsWith("正在收听"));
	}
}
