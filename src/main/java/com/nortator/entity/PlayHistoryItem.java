/*
 * Turns one play-history JSON object into string fields and converts it into a Song for playing.
 * Every key is read with optString, so a missing key becomes an empty string instead of an error.
 */
package com.nortator.entity;

import com.nortator.util.T;

import org.json.JSONObject;

public class PlayHistoryItem {
 String name;
 String id;

 /**
  * Together with song_url and lrc, this has no getter and is read only by toSong.
  */
 String album_logo_400;
 String albumname;
 String singername;
 String album_url;
 String is_fav;//(收藏0未收藏，1已收藏)
 String source;
 String play_time;
 String song_url;
 
 String lrc;
public PlayHistoryItem(JSONObject obj){
	T.log("打印结果"+obj.toString());
	this.name=obj.optString("song_name");
	this.id=obj.optString("resource_id");
	this.album_logo_400=obj.optString("album_logo_400");
	this.albumname=obj.optString("album_name");
	this.singername=obj.optString("singer_name");
	// Comes from "album_logo", a different key from the "album_logo_400" value above.
	this.album_url= obj.optString("album_logo");
	is_fav = obj.optString("is_favorite");
	source = obj.optString("source");
	play_time = obj.optString("play_time");
	song_url =  obj.optString("song_file");
	lrc = obj.optString("lrc");;
}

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

public String getAlbumname() {
	return albumname;
}
public void setAlbumname(String albumname) {
	this.albumname = albumname;
}
public String getSingername() {
	return singername;
}
public void setSingername(String singername) {
	this.singername = singername;
}
public String getAlbum_url() {
	return album_url;
}
public void setAlbum_url(String album_url) {
	this.album_url = album_url;
}
public String getSource() {
	return source;
}
public void setSource(String source) {
	this.source = source;
}

public String getPlay_time() {
	return play_time;
}

public void setPlay_time(String play_time) {
	this.play_time = play_time;
}
public String isIs_fav() {
	return is_fav;
}
public void setIs_fav(String is_fav) {
	this.is_fav = is_fav;
}

public Song toSong(){
	Song s = new Song();
	s.song_name = this.getName();
	// The Song id joins the resource id and the source, for example "123" and "x" give "123x". The
	// same resource from two sources therefore gets two Song ids, while res_id and resource_id
	// keep the bare id.
	s.id = this.getId()+this.getSource();
	s.res_id = s.resource_id = this.getId();
	s.album_name = this.getAlbumname();
	s.singer_name = this.getSingername();
	s.album_url = this.getAlbum_url();
	// Any value other than "1", including the empty string from a missing key, gives false.
	if(is_fav.equals("1"))
	s.is_fav = true;
	else
		s.is_fav = false;
	s.source = this.getSource();
	s.song_file = this.song_url;
	s.album_logo_400 = album_logo_400;
	s.lrc = lrc;
	return s;
}
 
}
