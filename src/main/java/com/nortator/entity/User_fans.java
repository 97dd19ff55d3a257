/*
 * Holds one fan read from a JSON object: the fan's id, name, avatar, the scene and mood names
 * attached, and a mutual-follow flag, all as strings.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 粉丝,以及他最近收听的场景和心情
 */
public class User_fans {
	String friend_id;
	String friend_name;
	String friend_avator;
	String scene_name;
	String mood_name;
	/* 1为互相关注 */
	String is_followed;

	public User_fans(JSONObject obj) {
		friend_id = obj.optString("friend_id");
		friend_name = obj.optString("friend_name");
		friend_avator = obj.optString("friend_avator");
		scene_name = obj.optString("scene_name");
		mood_name = obj.optString("mood_name");
		is_followed = obj.optString("is_followed");
	}

	public String getFriend_id() {
		return friend_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public String getFriend_avator() {
		return friend_avator;
	}

	public String getScene_name() {
		return scene_name;
	}

	public String getMood_name() {
		return mood_name;
	}

	public String getIs_followed() {
		return is_followed;
	}
}
