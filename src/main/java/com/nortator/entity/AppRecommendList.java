/*
 * Parses a reply string into AppRecommend items, in the order of the array at data.datalist.
 */
package com.nortator.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App recommendations parsed from "data" then "datalist".
 */
public class AppRecommendList {
	List<AppRecommend> data = new ArrayList<AppRecommend>();

	public AppRecommendList(String result) throws JSONException {
		// getJSONObject and getJSONArray throw JSONException when a key is missing, so a malformed
		// reply aborts the constructor. An empty datalist gives an empty list.
		JSONArray array = new JSONObject(result).getJSONObject("data").getJSONArray("datalist");
		for (int i = 0; i < array.length(); i++) {
			data.add(new AppRecommend(array.getJSONObject(i)));
		}
	}

	public List<AppRecommend> getData() {
		return data;
	}
}
