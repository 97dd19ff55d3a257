/*
 * Checks under Robolectric that PlayHistoryList.hasChanged reports a change in both argument
 * orders when two lists parsed from JSON differ in length.
 */
package com.nortator.entity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryListTest {

	@Test
	public void listsOfOtherLengthsHaveChanged() throws Exception {
		PlayHistoryList one = list("1001"), two = list("1001", "1002");
		assertTrue(PlayHistoryList.hasChanged(one, two));
		assertTrue(PlayHistoryList.hasChanged(two, one));
	}

	private static PlayHistoryList list(String... ids) throws Exception {
		StringBuilder items = new StringBuilder();
		// A comma goes before each item except the first, so list("1001", "1002") builds
		// {"resource_id":"1001"},{"resource_id":"1002"} inside the datalist array.
		for (String id : ids)
			items.append(items.length() == 0 ? "" : ",").append("{\"resource_id\":\"").append(id).append("\"}");
		return new PlayHistoryList("{\"data\":{\"datalist\":[" + items + "]}}");
	}
}
