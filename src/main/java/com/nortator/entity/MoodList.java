/*
 * Parses a reply string into Mood items, in the order of its top-level "data" array.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mood list parsed from a top-level "data" array.
 */
public class MoodList {
	ArrayList<Mood> data = new ArrayList<Mood>();

	public MoodList(String result) throws JSONException {
		// A missing or non-array "data" throws JSONException from the constructor.
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			data.add(new Mood(array.getJSONObject(i)));
		}
	}

	public int getMoodCount() {
		return data.size();
	}

	public Mood getMood(int index) {
		// Index must be 0 to getMoodCount()-1, or an IndexOutOfBoundsException is thrown.
		return data.get(index);
	}
}
