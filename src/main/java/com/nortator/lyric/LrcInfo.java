/*
 * Holds lyric sentences in a list that callers fill through getInfos and then order by time with
 * sortInfo.
 */
package com.nortator.lyric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 解析后的歌词,每句带时间(秒)
 */
public class LrcInfo {
	List<Sentence> infos = new ArrayList<Sentence>();

	public List<Sentence> getInfos() {
		// Returns the live list, so sentences added through it are the ones sortInfo reorders.
		return infos;
	}

	/**
	 * 按时间排序
	 */
	public void sortInfo() {
		Collections.sort(infos, new Comparator<Sentence>() {
			@Override
			public int compare(Sentence s1, Sentence s2) {
				// Ascending by time. For times 12 and 5 the result is positive, so 5 comes first.
				// Collections.sort is stable, so sentences with equal times keep their insertion
				// order.
				return s1.time - s2.time;
			}
		});
	}
}
