/*
 * Holds one preference option's id and name, tagged with the category passed in by the caller.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 歌曲偏好中的一项,type: 1性别 2语言 3风格
 */
public class PlaySet {
	String id;
	String name;
	int type;

	public PlaySet(JSONObject obj, int type) {
		id = obj.optString("id");
		name = obj.optString("name");
		// The category comes from the caller, not the JSON, and this class has no getter for it.
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
