/*
 * Checks that a Song built from API JSON takes its id from resource_id followed by source, and
 * that a SongList holding such a song keeps that id through Java serialization.
 */
package com.nortator.entity;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;

public class SongTest {

	@Test
	public void songFromApiJoinsResourceAndSourceIntoItsId() throws Exception {
		Song song = new Song(new JSONObject(
				"{\"resource_id\":\"a1\",\"source\":\"b\"}"));
		assertEquals("a1b", song.getId());
		// With neither key in the JSON, the id is the empty string rather than null.
		assertEquals("", new Song(new JSONObject("{}")).getId());
	}

	@Test
	public void aSongListWithASongIsSerialized() throws Exception {
		SongList list = new SongList();
		list.addSong(new Song(new JSONObject("{\"resource_id\":\"a1\",\"source\":\"b\"}")));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(list);
		// The list makes a round trip through an in-memory byte stream, so reading "a1b" from
		// getSong(0) shows the song's id was kept.
		SongList read = (SongList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("a1b", read.getSong(0).getId());
	}
}
