/*
 * Holds one scene's id, names and two image URLs, read from a JSON object with optString so
 * missing keys become empty strings.
 */
package com.nortator.entity;

import org.json.JSONObject;

public class Scene {

	String id;
	String scene_name;
	String en_name;
	String icon_url;
	String bg_url;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getScene_name() {
		return scene_name;
	}
	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}
	public String getEn_name() {
		return en_name;
	}
	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}
	public String getIcon_url() {
		return icon_url;
	}
	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}
	public String getBg_url() {
		return bg_url;
	}
	public void setBg_url(String bg_url) {
		this.bg_url = bg_url;
	}
	public Scene( JSONObject obj ){
		this.id=obj.optString("id");
		this.scene_name=obj.optString("scene_name");
		this.en_name=obj.optString("en_name");
		// Field names differ from the keys here: icon_url comes from "icon_180" and bg_url from
		// "back_url_Android".
		this.icon_url=obj.optString("icon_180");
		this.bg_url=obj.optString("back_url_Android");
	}
}
