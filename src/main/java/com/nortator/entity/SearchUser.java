/*
 * Holds one user-search result as strings read from a JSON object, with plain getters and setters.
 * Missing keys become empty strings, and the flags are kept as text.
 */
package com.nortator.entity;

import org.json.JSONObject;

public class SearchUser {
	String user_id;
	String user_name;
	/**
	 * Read from the key "avator", spelled the same way as the field.
	 */
	String avator;
	String is_vip;
	String is_followed;
	String online_status;
	String source;
	String profile_url;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getAvator() {
		return avator;
	}

	public void setAvator(String avator) {
		this.avator = avator;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	public String getOnline_status() {
		return online_status;
	}

	public void setOnline_status(String online_status) {
		this.online_status = online_status;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}

	/**
	 * Each field reads the key of the same name with optString, so no key is required and nothing
	 * here throws.
	 */
	public SearchUser( JSONObject data ){
		user_id=data.optString("user_id");
		user_name=data.optString("user_name");
		avator=data.optString("avator");
		is_vip=data.optString("is_vip");
		is_followed=data.optString("is_followed");
		online_status=data.optString("online_status");
		source=data.optString("source");
		profile_url=data.optString("profile_url");
	}
}
