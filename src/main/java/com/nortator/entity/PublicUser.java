/*
 * Holds one friend's profile as strings read from a JSON object, with getters and setters for each
 * field. The constructor reads every field with optString, so any key may be absent and then
 * leaves an empty string. Nothing is parsed or checked, so callers get the server's text exactly.
 */
package com.nortator.entity;

import org.json.JSONObject;

public class PublicUser {
	
	/**
	 * Two ids are stored side by side from separate keys; nothing here links or checks them.
	 */
	String friend_nortator_id;
	String friend_open_id;
	String friend_name;
	String friend_username;
	String friend_source;
	String friend_headurl;
	/**
	 * These flags stay as raw text, so any test on them is a string comparison by the caller.
	 */
	String is_followed;
	String is_vip;
	String online_status;
	String profile_url;
	
	public String getFriend_nortator_id() {
		return friend_nortator_id;
	}

	public void setFriend_nortator_id(String friend_nortator_id) {
		this.friend_nortator_id = friend_nortator_id;
	}

	public String getFriend_open_id() {
		return friend_open_id;
	}

	public void setFriend_open_id(String friend_open_id) {
		this.friend_open_id = friend_open_id;
	}

	public String getFriend_name() {
		return friend_name;
	}

	public void setFriend_name(String friend_name) {
		this.friend_name = friend_name;
	}

	public String getFriend_username() {
		return friend_username;
	}

	public void setFriend_username(String friend_username) {
		this.friend_username = friend_username;
	}

	public String getFriend_source() {
		return friend_source;
	}

	public void setFriend_source(String friend_source) {
		this.friend_source = friend_source;
	}

	public String getFriend_headurl() {
		return friend_headurl;
	}

	public void setFriend_headurl(String friend_headurl) {
		this.friend_headurl = friend_headurl;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	public String getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(String is_vip) {
		this.is_vip = is_vip;
	}

	public String getOnline_status() {
		return online_status;
	}

	public void setOnline_status(String online_status) {
		this.online_status = online_status;
	}

	public String getProfile_url() {
		return profile_url;
	}

	public void setProfile_url(String profile_url) {
		this.profile_url = profile_url;
	}

	/**
	 * Each field reads the JSON key of the same name. No key is required, so building a PublicUser
	 * does not throw for a sparse object.
	 */
	public PublicUser( JSONObject data ){
		friend_nortator_id=data.optString("friend_nortator_id");
		friend_open_id=data.optString("friend_open_id");
		friend_name=data.optString("friend_name");
		friend_username=data.optString("friend_username");
		friend_source=data.optString("friend_source");
		friend_headurl=data.optString("friend_headurl");
		is_followed=data.optString("is_followed");
		is_vip=data.optString("is_vip");
		online_status=data.optString("online_status");
		profile_url=data.optString("profile_url");
	}
}
