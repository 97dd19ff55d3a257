/*
 * Song holds one track as read from a server JSON object, and it is Serializable so it can be
 * passed around whole. The JSON constructor reads every key with the opt* methods, so a missing
 * key gives an empty string or false instead of an exception. The only value it derives itself is
 * id, which joins the resource id and the source. The no-arg constructor and the setters let
 * callers fill or change fields by hand.
 */
package com.nortator.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Song implements Serializable {
	/**
	 * The fields are package-private, so classes in this package can read and write them directly
	 * without the accessors.
	 */
	String album_id;
	String album_logo;
	String album_logo_400;
	String album_name;
	String album_url;
	boolean have_lrc;
	boolean is_fav;
	boolean is_recommand;
	public String getSinger_id() {
		return singer_id;
	}

	public void setSinger_id(String singer_id) {
		this.singer_id = singer_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	String singer_id;
	String id;

	/**
	 * Leaves every String field null and every boolean false, including id, until the setters are
	 * called.
	 */
	public Song() {
		super();
	}

	/**
	 * Any key that is missing or of another type falls back to "" for strings and false for
	 * booleans, so the constructor itself never throws on a partial object.
	 */
	public Song(JSONObject obj) {
		album_id = obj.optString("album_id");
		album_logo = obj.optString("album_logo");
		album_logo_400 = obj.optString("album_logo_400");
		album_name = obj.optString("album_name");
		album_url = obj.optString("album_url");
		have_lrc = obj.optBoolean("have_lrc");
		// The JSON key is "is_favorite", not the field name, so renaming either one breaks this
		// mapping.
		is_fav = obj.optBoolean("is_favorite");
		is_recommand = obj.optBoolean("is_recommand");
		lrc = obj.optString("lrc");
		// res_id and resource_id (below) are both filled from the same "resource_id" key and hold
		// equal values after this constructor.
		res_id = obj.optString("resource_id");
		singer_name = obj.optString("singer_name");
		singer_id = (obj.optString("singer_id"));
		song_file = obj.optString("song_file");
		song_name = obj.optString("song_name");
		resource_id = obj.optString("resource_id");
		source = obj.optString("source");
		// The id is a plain concatenation with no separator, for example resource_id "123" and
		// source "xm" give "123xm". setId can later replace it without touching res_id or source.
		id = res_id + source;
	}

	String lrc;
	String res_id;
	String singer_name;
	String song_file;
	String song_name;
	String resource_id;
	String source;

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getAlbum_logo() {
		return album_logo;
	}

	public void setAlbum_logo(String album_logo) {
		this.album_logo = album_logo;
	}

	public String getAlbum_logo_400() {
		return album_logo_400;
	}

	public void setAlbum_logo_400(String album_logo_400) {
		this.album_logo_400 = album_logo_400;
	}

	public String getAlbum_name() {
		return album_name;
	}

	public void setAlbum_name(String album_name) {
		this.album_name = album_name;
	}

	public String getAlbum_url() {
		return album_url;
	}

	public void setAlbum_url(String album_url) {
		this.album_url = album_url;
	}

	public String getLrc() {
		return lrc;
	}

	public void setLrc(String lrc) {
		this.lrc = lrc;
	}

	public String getRes_id() {
		return res_id;
	}

	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}

	public String getSinger_name() {
		return singer_name;
	}

	public void setSinger_name(String singer_name) {
		this.singer_name = singer_name;
	}

	public String getSong_file() {
		return song_file;
	}

	public void setSong_file(String song_file) {
		this.song_file = song_file;
	}

	public String getSong_name() {
		return song_name;
	}

	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}

	public boolean isHave_lrc() {
		return have_lrc;
	}

	public void setHave_lrc(boolean have_lrc) {
		this.have_lrc = have_lrc;
	}

	public boolean isIs_fav() {
		return is_fav;
	}

	public void setIs_fav(boolean is_fav) {
		this.is_fav = is_fav;
	}

	public boolean isIs_recommand() {
		return is_recommand;
	}

	public void setIs_recommand(boolean is_recommand) {
		this.is_recommand = is_recommand;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
