/*
 * Holds a recently active user's id, name, avatar and followed flag, read from a JSON object.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 最近活跃用户
 */
public class User_top {
	String user_id;
	String name;
	String avatar;
	/* 1为已关注 */
	String is_followed;

	public User_top(JSONObject obj) {
		user_id = obj.optString("user_id");
		// The JSON keys differ from the field names: "user_name" fills name and "avator" fills
		// avatar.
		name = obj.optString("user_name");
		avatar = obj.optString("avator");
		is_followed = obj.optString("is_followed");
	}

	public String getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIs_followed() {
		return is_followed;
	}
}
