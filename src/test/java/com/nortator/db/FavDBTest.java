/*
 * Checks FavDB on Robolectric's application context: adding songs, reading them all back with name
 * and lyric, finding and deleting them. Songs are built from JSON by the Song entity, and the
 * stored id is the resource id followed by the source, as in 1001xm.
 */
package com.nortator.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortator.entity.Song;
import com.nortator.entity.SongList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavDBTest {

	@Test
	public void keepsEachSongOnceWithItsLyricAndRemovesIt() throws Exception {
		FavDB db = new FavDB(RuntimeEnvironment.getApplication());
		Song a = song("1001", "晨光里的歌", "[00:01.00]早"), b = song("1002", "路过的风", "");
		db.putSong(a);
		db.putSong(b);
		// Putting b a second time must not add a row, so two songs remain.
		db.putSong(b);
		SongList all = db.getAllSong();
		assertEquals(2, all.getSongCount());
		assertEquals("1001xm", all.getSong(0).getId());
		assertEquals("晨光里的歌", all.getSong(0).getSong_name());
		assertEquals("[00:01.00]早", all.getSong(0).getLrc());
		assertTrue(db.hasSong("1002xm"));

		db.delSong(a);
		assertFalse(db.hasSong("1001xm"));
		// With a deleted, b becomes the first and only song.
		assertEquals("路过的风", db.getAllSong().getSong(0).getSong_name());
		assertEquals(1, db.getAllSong().getSongCount());
	}

	private static Song song(String id, String name, String lrc) throws Exception {
		return new Song(new JSONObject().put("resource_id", id).put("source", "xm").put("song_name", name)
				.put("singer_name", "歌手").put("lrc", lrc));
	}
}
