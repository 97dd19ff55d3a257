/*
 * UserfollowList turns the "data.datalist" array of a response into User_follow entries and keeps
 * them in order for indexed reads. addAtLast lets later pages be merged into the same list.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserfollowList {
	public UserfollowList(String result) throws JSONException {
		JSONObject obj = new JSONObject(result).getJSONObject("data");
		JSONArray array = obj.getJSONArray("datalist");
		for (int i = 0; i < array.length(); i++) {
			User_follow u = new User_follow(array.getJSONObject(i));
			data.add(u);
		}
	}

	/**
	 * Initialized at declaration, which happens before the constructor body runs, so the parsing
	 * loop can add to it right away.
	 */
	ArrayList<User_follow> data = new ArrayList<User_follow>();

	public int getUserfollowCount() {
		return data.size();
	}

	public User_follow getUserfollows(int index) {
		return data.get(index);
	}

	/**
	 * The count is read again on each pass, and the entries are appended in place to this list.
	 */
	public void addAtLast(UserfollowList newdata) {
		for (int i = 0; i < newdata.getUserfollowCount(); i++) {
			data.add(newdata.getUserfollows(i));
		}
	}

}
