/*
 * UserTopList turns the "data.datalist" array of a response into User_top entries, one per element
 * and in the same order. Callers then read them by index and count.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserTopList {
	public UserTopList(String result) throws JSONException {
		JSONObject obj = new JSONObject(result).getJSONObject("data");
		JSONArray array = obj.getJSONArray("datalist");
		// The list is created here before the loop, so a missing "data" or "datalist" throws
		// before any entry is built.
		data = new ArrayList<User_top>();
		for (int i = 0; i < array.length(); i++) {
			User_top t = new User_top(array.getJSONObject(i));
			data.add(t);
		}
	}

	ArrayList<User_top> data;

	public int getUserCount() {
		return data.size();
	}

	public User_top getUser_top(int index) {
		return data.get(index);
	}
}
