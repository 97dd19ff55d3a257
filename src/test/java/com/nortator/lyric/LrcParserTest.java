/*
 * Parses LRC text with title, artist and offset tags and with lines carrying one or two time tags,
 * then checks that after sortInfo each time tag becomes one sentence timed in whole seconds.
 */
package com.nortator.lyric;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LrcParserTest {

	@Test
	public void readsEveryTimeTagInSecondsSkipsMetadataAndSortsByTime() throws Exception {
		// [01:05.00] gives 65 and [00:20.50] gives 20, so fractions of a second are dropped.
		String lrc = "[ti:晴天]\n[ar:某人]\n[offset:0]\n[00:20.50][01:05.00]副歌\n[00:03.10]第一句\n";
		LrcInfo info = new LrcParser().parser(new ByteArrayInputStream(lrc.getBytes(StandardCharsets.UTF_8)));
		info.sortInfo();
		List<String> lines = new ArrayList<String>();
		for (Sentence s : info.getInfos())
			lines.add(s.time + " " + s.content);
		assertEquals(Arrays.asList("3 第一句", "20 副歌", "65 副歌"), lines);
	}
}
