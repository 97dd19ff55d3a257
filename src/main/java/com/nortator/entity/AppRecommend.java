/*
 * Copies one recommended app's id, app id, type id, title and picture URL out of a JSON object.
 */
package com.nortator.entity;

import org.json.JSONObject;

/**
 * 推荐应用
 */
public class AppRecommend {
	String id;
	String app_id;
	String type_id;
	String title;
	/* 图片地址 */
	String picture;

	public AppRecommend(JSONObject obj) {
		// optString gives "" for a missing key, so no field is ever null.
		id = obj.optString("id");
		app_id = obj.optString("app_id");
		type_id = obj.optString("type_id");
		title = obj.optString("title");
		picture = obj.optString("picture");
	}

	public String getId() {
		return id;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getType_id() {
		return type_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicture() {
		return picture;
	}
}
