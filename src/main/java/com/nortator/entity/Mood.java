/*
 * Holds a mood's id and name, both read with optString.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 心情
 */
public class Mood {
	String id;
	String name;

	public Mood(JSONObject obj) {
		id = obj.optString("id");
		name = obj.optString("name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
