/*
 * SongList is an ordered, Serializable list of Song objects. It can be built empty, copied from a
 * List, built from a JSONArray, or built from a full response string whose "data" array holds the
 * songs. Songs are added one at a time or by appending another list, and they are read back by
 * index and count.
 */
package com.nortator.entity;

import com.nortator.util.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongList implements Serializable {
	/**
	 * Static, so all SongList instances share one page size of 10.
	 */
	static int count_Page = 10;
	ArrayList<Song> data = new ArrayList<Song>();

	public ArrayList<Song> getData() {
		return data;
	}

	public void setData(ArrayList<Song> data) {
		this.data = data;
	}

	/**
	 * 构建空歌单
	 */
	public SongList() {
		super();
	}

	/**
	 * 在歌单末尾加一首歌曲
	 * 
	 * @param s
	 */
	public void addSong(Song s) {
		data.add(s);
	}

	/**
	 * 传入一个list构建歌单
	 * 
	 * @param list
	 */
	public SongList(List<Song> list) {
		// Copies the references one by one, so later changes to the passed list do not change this
		// SongList.
		for (int i = 0; i < list.size(); i++) {
			this.data.add(list.get(i));
		}
	}

	public SongList getPage(int page) {
		SongList list = new SongList();
		if (page > getPageCount()) {
			// 序列越界
		}

		return null;
	}

	public int getPageCount() {
		// Ceiling division: 25 songs give 25/10+1 = 3 pages, 20 songs give 2 pages, and an empty
		// list gives 0.
		return getSongCount() % count_Page == 0 ? getSongCount() / count_Page
				: getSongCount() / count_Page + 1;
	}

	/**
	 * 将一个歌单传入此歌单尾部
	 * 
	 * @param list
	 */
	public void addAtLast(SongList list) {
		// Builds a fresh list rather than appending in place, so an ArrayList handed out earlier
		// by getData keeps its old contents.
		ArrayList<Song> newdata = new ArrayList<Song>();
		for (int i = 0; i < data.size(); i++) {
			newdata.add(data.get(i));
		}
		for (int i = 0; i < list.getSongCount(); i++) {
			newdata.add(list.getSong(i));
		}
		data = newdata;
	}

	public SongList(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			// Logs each raw object before it is turned into a Song.
			T.log("开始创建" + array.getJSONObject(i).toString());
			Song s = new Song(array.getJSONObject(i));
			data.add(s);
		}
	}

	/**
	 * 从接口得到的result构建一个歌单 SongList
	 * 
	 * @param result
	 * @throws JSONException
	 */
	public SongList(String result) throws JSONException {
		// getJSONArray throws a JSONException when the response has no "data" array, so no empty
		// list is returned in that case.
		JSONArray array = new JSONObject(result).getJSONArray("data");
		for (int i = 0; i < array.length(); i++) {
			Song s = new Song(array.getJSONObject(i));
			data.add(s);
		}
	}

	public Song getSong(int index) {
		return data.get(index);
	}

	public int getSongCount() {
		return data.size();
	}

}
