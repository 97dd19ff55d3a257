package com.nortator.entity;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class SongTest {

	@Test
	public void songFromApiJoinsResourceAndSourceIntoItsId() throws Exception {
		Song song = new Song(new JSONObject(
				"{\"resource_id\":\"a1\",\"source\":\"b\"}"));
		assertEquals("a1b", song.getId());
		assertEquals("", new Song(new JSONObject("{}")).getId());
	}
}
