/*
 * UserfansList turns the "data.datalist" array of a response into User_fans entries and keeps them
 * in order for indexed reads. addAtLast lets later pages be merged into the same list.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserfansList {
	public UserfansList(String result) throws JSONException {
		JSONObject obj = new JSONObject(result).getJSONObject("data");
		JSONArray array = obj.getJSONArray("datalist");
		for (int i = 0; i < array.length(); i++) {
			User_fans u = new User_fans(array.getJSONObject(i));
			data.add(u);
		}
	}

	/**
	 * Field initializers run before the constructor body, so data already exists when the
	 * constructor's loop adds to it.
	 */
	ArrayList<User_fans> data = new ArrayList<User_fans>();

	public int getUserfansCount() {
		return data.size();
	}

	public User_fans getUserfans(int index) {
		return data.get(index);
	}

	/**
	 * Appends in place to the existing list, unlike SongList.addAtLast, which swaps in a new list.
	 */
	public void addAtLast(UserfansList newdata) {
		for (int i = 0; i < newdata.getUserfansCount(); i++) {
			data.add(newdata.getUserfans(i));
		}
	}

}
