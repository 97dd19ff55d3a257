package com.nortator.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class SongTest {

	@Test
	public void songFromApiJoinsResourceAndSourceIntoItsId() throws Exception {
		Song song = new Song(new JSONObject(
				"{\"resource_id\":\"a1\",\"source\":\"b\",\"song_name\":\"晴天\",\"is_favorite\":true}"));
		assertEquals("a1b", song.getId());
		assertEquals("a1", song.getRes_id());
		assertEquals("晴天", song.getSong_name());
		assertTrue(song.isIs_fav());
		assertEquals("", new Song(new JSONObject("{}")).getId());
	}
}
