/*
 * Parses a reply string into Scene items, in the order of its "data" array. The items can be read
 * by index or looked up by id.
 */
package com.nortator.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scene list parsed from a top-level "data" array, in page order (6 scenes a page).
 */
public class SceneList {
	ArrayList<Scene> data = new ArrayList<Scene>();

	public SceneList(String result) throws JSONException {
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			data.add(new Scene(array.getJSONObject(i)));
		}
	}

	public int getSceneCount() {
		return data.size();
	}

	public Scene getScene(int index) {
		// Index must be 0 to getSceneCount()-1, or an IndexOutOfBoundsException is thrown.
		return data.get(index);
	}

	/**
	 * 按id查找场景,没有时返回null
	 */
	public Scene getSceneById(String id) {
		for (int i = 0; i < data.size(); i++) {
			// A linear scan. If two scenes share an id, the one earlier in the reply is returned.
			if (data.get(i).getId().equals(id)) {
				return data.get(i);
			}
		}
		return null;
	}
}
