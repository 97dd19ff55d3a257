/*
 * Holds one timeline entry built from a JSON object. The entry has the acting user, the kind of
 * action, the song or resource it concerns, and the scene and mood attached. It also has the name
 * of a followed user and a follow flag. Every value is kept as the string the JSON gave.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 动态(时间线中的一条)
 */
public class Feed {
	String fid;
	String user_id;
	String user_name;
	String avator;
	/* 收听了、收藏了、分享了、关注了 */
	String type_name;
	/* 歌曲名 */
	String name;
	String resource_id;
	String song_source;
	String source;
	String scene_id;
	String scene_name;
	String mood_id;
	String mood_name;
	/* 被关注的用户名 */
	String loadname;
	/**
	 * Kept as a raw string, so callers compare it as text rather than as a number or boolean.
	 */
	String is_followed;

	public Feed(JSONObject obj) {
		// optString returns "" for a missing key. Absent fields read as empty strings, never null.
		fid = obj.optString("fid");
		user_id = obj.optString("user_id");
		user_name = obj.optString("user_name");
		avator = obj.optString("avator");
		type_name = obj.optString("type_name");
		// This holds the song name for the entry. loadname holds the name of the followed user
		// when the action is a follow.
		name = obj.optString("name");
		resource_id = obj.optString("resource_id");
		song_source = obj.optString("song_source");
		source = obj.optString("source");
		scene_id = obj.optString("scene_id");
		scene_name = obj.optString("scene_name");
		mood_id = obj.optString("mood_id");
		mood_name = obj.optString("mood_name");
		loadname = obj.optString("loadname");
		is_followed = obj.optString("is_followed");
	}

	public String getFid() {
		return fid;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAvator() {
		return avator;
	}

	public String getType_name() {
		return type_name;
	}

	public String getName() {
		return name;
	}

	public String getResource_id() {
		return resource_id;
	}

	public String getSong_source() {
		return song_source;
	}

	public String getSource() {
		return source;
	}

	public String getScene_id() {
		return scene_id;
	}

	public String getScene_name() {
		return scene_name;
	}

	public String getMood_id() {
		return mood_id;
	}

	public String getMood_name() {
		return mood_name;
	}

	public String getLoadname() {
		return loadname;
	}

	public String getIs_followed() {
		return is_followed;
	}
}
