/*
 * User reads the "data" object of a user-profile response into the profile's name, id, VIP flag,
 * counters, source and avatar URL. The constructor throws if the string is not JSON or has no
 * "data" object. Missing fields inside "data" fall back to "", 0 or false through the opt*
 * methods, and after that the fields are reached only through the accessors.
 */
package com.nortator.entity;

import com.nortator.util.T;

import org.json.JSONObject;

public class User {

	public User(String result) throws Exception {
		JSONObject obj = new JSONObject(result).getJSONObject("data");
		name = obj.optString("user_name");
		id = obj.optString("user_id");
		// optBoolean is false when the key is missing, so an absent flag reads as not VIP.
		isVip = obj.optBoolean("is_vip");
		/*
		 * user_star_num：收藏歌曲数 user_trash_num:删除的歌曲 total_num:全部歌曲数
		 * follow_num:关注数 fans_num:粉丝数 play_num:播放时长 user_source:用户来源
		 */
		favcount = obj.optInt("user_star_num");
		delcount = obj.optInt("user_trash_num");
		playcount = obj.optInt("total_num");
		follow = obj.optInt("follow_num");
		fans = obj.optInt("fans_num");
		// play_num is read as a long, unlike the other counters, so large values are not cut to
		// int range. It is logged on the next line.
		playlength = obj.optLong("play_num");
		T.log("play_num:" + playlength);
		source = obj.optString("user_source");
		// The JSON key read here is "avator", so it must match the server's spelling exactly and
		// not the field name.
		avatar_url = obj.optString("avator");
	}

	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	String id;
	String avatar_url;
	String source;

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public int getFavcount() {
		return favcount;
	}

	public void setFavcount(int favcount) {
		this.favcount = favcount;
	}

	public int getDelcount() {
		return delcount;
	}

	public void setDelcount(int delcount) {
		this.delcount = delcount;
	}

	public int getPlaycount() {
		return playcount;
	}

	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	public long getPlaylength() {
		return playlength;
	}

	public void setPlaylength(long playlength) {
		this.playlength = playlength;
	}

	boolean isVip;
	int favcount;
	int delcount;
	int playcount;
	int follow;
	int fans;
	long playlength;
}
